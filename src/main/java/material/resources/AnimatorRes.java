/*
 * Maps animator and motion-spec resource names to integer identifiers. The nineteen values run
 * consecutively from 2130837504 to 2130837522 in declaration order.
 */
package material.resources;

public final class AnimatorRes {
  /**
   * Fields with an initializer, like this one, are compile-time constants, so the compiler copies
   * the value into any class that reads it.
   */
  public static final int design_appbar_state_list_animator = 2130837504;

  /**
   * This field has no initializer, so it is not a compile-time constant. It is set in the static
   * block, and readers fetch it at run time.
   */
  public static final int design_fab_hide_motion_spec;

  public static final int design_fab_show_motion_spec;

  public static final int linear_indeterminate_line1_head_interpolator;

  public static final int linear_indeterminate_line1_tail_interpolator;

  public static final int linear_indeterminate_line2_head_interpolator;

  public static final int linear_indeterminate_line2_tail_interpolator;

  public static final int mtrl_btn_state_list_anim = 2130837511;

  public static final int mtrl_btn_unelevated_state_list_anim = 2130837512;

  public static final int mtrl_card_state_list_anim = 2130837513;

  public static final int mtrl_chip_state_list_anim = 2130837514;

  public static final int mtrl_extended_fab_change_size_motion_spec;

  public static final int mtrl_extended_fab_hide_motion_spec;

  public static final int mtrl_extended_fab_show_motion_spec;

  public static final int mtrl_extended_fab_state_list_animator = 2130837518;

  public static final int mtrl_fab_hide_motion_spec = 2130837519;

  public static final int mtrl_fab_show_motion_spec = 2130837520;

  public static final int mtrl_fab_transformation_sheet_collapse_spec;

  public static final int mtrl_fab_transformation_sheet_expand_spec;

  static {
    // Java requires each field left blank above to be assigned exactly once here. These values
    // fill the gaps in the numbering between the inline ones.
    design_fab_hide_motion_spec = 2130837505;
    design_fab_show_motion_spec = 2130837506;
    linear_indeterminate_line1_head_interpolator = 2130837507;
    linear_indeterminate_line1_tail_interpolator = 2130837508;
    linear_indeterminate_line2_head_interpolator = 2130837509;
    linear_indeterminate_line2_tail_interpolator = 2130837510;
    mtrl_extended_fab_change_size_motion_spec = 2130837515;
    mtrl_extended_fab_hide_motion_spec = 2130837516;
    mtrl_extended_fab_show_motion_spec = 2130837517;
    mtrl_fab_transformation_sheet_collapse_spec = 2130837521;
    mtrl_fab_transformation_sheet_expand_spec = 2130837522;
  }
}
