/*
 * Stand-in for com.mylhyl.acp.AcpOptions (the permission library that no registry here serves):
 * the permissions that one request asks for.
 */
package com.mylhyl.acp;

public final class AcpOptions {
  private final String[] permissions;

  private AcpOptions(String[] permissions) {
    this.permissions = permissions;
  }

  String[] getPermissions() {
    return permissions;
  }

  public static final class Builder {
    private String[] permissions = new String[0];

    public Builder setPermissions(String... permissions) {
      this.permissions = permissions;
      return this;
    }

    public AcpOptions build() {
      return new AcpOptions(permissions);
    }
  }
}
