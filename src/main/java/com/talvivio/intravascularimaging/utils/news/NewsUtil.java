/*
 * Builds numbered sample carousel pages from two bundled placeholder drawables.
 */
package com.talvivio.intravascularimaging.utils.news;

import com.talvivio.intravascularimaging.R;
import com.talvivio.intravascularimaging.views.NewsPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻轮播的数据
 */
public class NewsUtil {
  private static final int[] TEST_IMAGES = {R.drawable.news_page_1, R.drawable.news_page_2};

  /**
   * count sample pages, taking the placeholder pictures in turn.
   */
  public static List<NewsPager> initNewsPages_test(int count) {
    List<NewsPager> pages = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      // i % 2 alternates the pictures, so count 3 gives pictures 1, 2, 1 titled 1 to 3; count 0
      // gives an empty list.
      pages.add(new NewsPager(TEST_IMAGES[i % TEST_IMAGES.length], "OCT影像 " + (i + 1)));
    }
    return pages;
  }
}
