/**
 * Example caller: reads a few drawable IDs from each of the three classes by field name and prints
 * them. Run after the build with: java -cp target/classes examples/ShowIds.java
 */
public class ShowIds {
   public static void main(String[] args) {
      // Each ID is read by field name, and concatenation prints the int in signed decimal, for
      // example 2131230809 rather than hex.
      System.out.println("d.r.c.abc_vector_test = " + d.r.c.abc_vector_test);
      System.out.println("d.r.c.tooltip_frame_light = " + d.r.c.tooltip_frame_light);
      System.out.println("f.e.a.d.drawable.design_fab_background = " + f.e.a.d.drawable.design_fab_background);
      System.out.println("f.e.a.d.drawable.notification_bg = " + f.e.a.d.drawable.notification_bg);
      System.out.println("k.a.a.drawable.ic_mtrl_chip_checked_black = " + k.a.a.drawable.ic_mtrl_chip_checked_black);
      // ic_fab_complete is not a compile-time constant, so this read is not inlined and triggers
      // initialization of k.a.a.drawable if that has not yet happened.
      System.out.println("k.a.a.drawable.ic_fab_complete = " + k.a.a.drawable.ic_fab_complete);
   }
}
