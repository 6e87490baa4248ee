/*
 * Holds one badge content-description string resource identifier, assigned during class
 * initialization.
 */
package material.resources;

public final class BadgeStringRes {
  public static final int mtrl_badge_content_description;

  static {
    mtrl_badge_content_description = 2131558400;
  }
}
