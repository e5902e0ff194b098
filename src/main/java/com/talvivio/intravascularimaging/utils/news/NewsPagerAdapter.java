/*
 * Serves a ViewPager carousel whose page views come ready-made from the caller, while their
 * picture and title come from newsPages; each view object doubles as its own page key. The count
 * comes from the view list and content is looked up shifted by one, so the view list needs
 * newsPages.size() + 2 entries for the wrap-around to line up; context and tips are accepted but
 * not kept.
 */
package com.talvivio.intravascularimaging.utils.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.talvivio.intravascularimaging.R;
import com.talvivio.intravascularimaging.views.NewsPager;

import java.util.List;

/**
 * 新闻轮播的适配器. It holds the real pages plus a wrap-around view on each side: position 0 shows
 * the last real page and position count + 1 the first.
 */
public class NewsPagerAdapter extends PagerAdapter {
  private final List<View> newsList;
  private final List<NewsPager> newsPages;

  public NewsPagerAdapter(Context context, List<View> newsList, ImageView[] tips, List<NewsPager> newsPages) {
    this.newsList = newsList;
    this.newsPages = newsPages;
  }

  @Override
  public int getCount() {
    return newsList.size();
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    int count = newsPages.size();
    // With 3 pages, positions 0 to 4 map to pages 2, 0, 1, 2, 0; an empty newsPages makes the
    // modulo divide by zero.
    NewsPager page = newsPages.get((position + count - 1) % count);
    View view = newsList.get(position);
    ((ImageView) view.findViewById(R.id.newsImage)).setImageResource(page.getImageId());
    ((TextView) view.findViewById(R.id.newsTitle)).setText(page.getTitle());
    container.addView(view);
    return view;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }
}
