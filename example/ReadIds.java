import c.e.a.a.Anim;
import c.e.a.a.Drawable;

/** What a program with the jar on its class path writes: it reads one id from each table. */
public class ReadIds {
   public static void main(String[] args) {
      System.out.println("Anim.mtrl_fab_show_motion_spec = " + Anim.mtrl_fab_show_motion_spec);
      System.out.println("Drawable.mtrl_ic_error = " + Drawable.mtrl_ic_error);
   }
}
