/*
 * These tests check two id tables, Anim and Drawable, each made of public static final int fields.
 * They prove that Anim's value is read at run time, because javac refuses it as a switch label.
 * They prove that Drawable's value is a compile-time constant. They also check that field values
 * rise in name order and pin a few exact values.
 */
package c.e.a.a;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IdTablesTest {
   @Test
   void animIdIsReadFromAnimAtRunTime(@TempDir Path dir) throws Exception {
      assertEquals(2130837527, Anim.mtrl_fab_show_motion_spec);
      // A caller can't use the value as a constant, so it is never copied into the caller.
      Path caller = dir.resolve("Caller.java");
      Files.writeString(caller, "class Caller { boolean f(int x) { switch (x) {"
            + " case c.e.a.a.Anim.mtrl_fab_show_motion_spec: return true; } return false; } }");
      // The classes directory or jar that Anim was loaded from becomes the compiler's class path,
      // so the probe compiles against the table under test.
      String classes = Paths.get(Anim.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
      JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
      DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
      boolean compiled = javac.getTask(null, null, diagnostics, List.of("-cp", classes, "-d", dir.toString()), null,
            javac.getStandardFileManager(null, null, null).getJavaFileObjects(caller)).call();
      assertFalse(compiled);
      // This is javac's key for "constant expression required". So the failure comes from the case
      // label, even though assertRising requires these fields to be final.
      assertEquals("compiler.err.const.expr.req", diagnostics.getDiagnostics().get(0).getCode());
   }

   @Test
   void drawableIdIsACompileTimeConstant() {
      // This switch compiles only while mtrl_ic_error is a constant. At run time, the default
      // branch catches a constant with a different value.
      switch (2131231060) {
         case Drawable.mtrl_ic_error:
            break;
         default:
            throw new AssertionError("mtrl_ic_error is not 2131231060");
      }
   }

   @Test
   void namesAndValuesRiseTogetherFromFirstToLast() throws Exception {
      // Here 20 names share 26 values (2130837529 − 2130837504 + 1), so six numbers in that range
      // go unused.
      assertRising(Anim.class, 20, 2130837504, 2130837529);
      assertRising(Drawable.class, 131, 2131230728, 2131231159);
   }

   @Test
   void neighboursSkipNumbersWhereTheCommentsSay() {
      // Exact values catch a renumbering that still rises in name order.
      assertEquals(2130837506, Anim.design_fab_show_motion_spec);
      assertEquals(2130837513, Anim.linear_indeterminate_line1_head_interpolator);
      assertEquals(2131231146, Drawable.test_custom_background);
      assertEquals(2131231158, Drawable.tooltip_frame_dark);
   }

   /** Sorted by name, every field is a public static final int above the one before it. */
   private static void assertRising(Class<?> table, int count, int first, int last) throws Exception {
      Field[] fields = table.getDeclaredFields();
      // getDeclaredFields returns fields in no fixed order, so they are sorted by name before
      // checking that values rise.
      Arrays.sort(fields, Comparator.comparing(Field::getName));
      assertEquals(count, fields.length);
      int previous = first - 1;
      for (Field field : fields) {
         int modifiers = field.getModifiers();
         assertTrue(Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)
               && field.getType() == int.class, field.getName());
         int value = field.getInt(null);
         assertTrue(value > previous, field.getName() + " does not rise above " + previous);
         previous = value;
      }
      assertEquals(first, fields[0].getInt(null));
      assertEquals(last, previous);
   }
}
