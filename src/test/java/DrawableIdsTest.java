/*
 * Checks the three drawable ID classes from outside. Named IDs are matched to known values, a
 * switch proves which of them are compile-time constants, and an in-process javac run proves
 * ic_fab_complete is not one. Reflection then walks each class's public static int fields to check
 * three things: values rise strictly in name order, they carry 0x7F08 in the top 16 bits, and they
 * agree when one name appears in several classes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;
import org.junit.Test;

/**
 * Reads the IDs by field name, as callers do, and checks the rules that the three classes'
 * comments state.
 */
public class DrawableIdsTest {
   /**
    * Order matters below, because the first class declaring a name supplies the value that later
    * classes must match.
    */
   private static final Class<?>[] CLASSES = {d.r.c.class, f.e.a.d.drawable.class, k.a.a.drawable.class};

   /** Only compile-time constants may stand as case labels, so this also proves they are constants. */
   private static String constantName(int id) {
      // Duplicate label values would not compile, so this switch also proves the six IDs differ;
      // any other id gives null.
      switch (id) {
         case d.r.c.abc_vector_test: return "d.r.c.abc_vector_test";
         case d.r.c.ic_group_collapse_15: return "d.r.c.ic_group_collapse_15";
         case f.e.a.d.drawable.abc_ab_share_pack_mtrl_alpha: return "f.e.a.d.drawable.abc_ab_share_pack_mtrl_alpha";
         case f.e.a.d.drawable.design_fab_background: return "f.e.a.d.drawable.design_fab_background";
         case k.a.a.drawable.design_snackbar_background: return "k.a.a.drawable.design_snackbar_background";
         case k.a.a.drawable.ic_mtrl_chip_checked_black: return "k.a.a.drawable.ic_mtrl_chip_checked_black";
         default: return null;
      }
   }

   @Test
   public void drcIdsAreReadByNameAsConstants() {
      assertEquals("d.r.c.abc_vector_test", constantName(2131230809));
      assertEquals("d.r.c.ic_group_collapse_15", constantName(2131231175));
      assertEquals(2131231885, d.r.c.tooltip_frame_light);
   }

   @Test
   public void feadDrawableIdsAreReadByNameAsConstants() {
      assertEquals("f.e.a.d.drawable.abc_ab_share_pack_mtrl_alpha", constantName(2131230726));
      assertEquals("f.e.a.d.drawable.design_fab_background", constantName(2131230976));
   }

   @Test
   public void kaaDrawableIdsAreReadByNameAndIcFabCompleteAtRunTime() {
      assertEquals("k.a.a.drawable.design_snackbar_background", constantName(2131230980));
      assertEquals("k.a.a.drawable.ic_mtrl_chip_checked_black", constantName(2131231341));
      // ic_fab_complete is checked only by value, since it cannot stand as a case label.
      assertEquals(2131231149, k.a.a.drawable.ic_fab_complete);
   }

   @Test
   public void icFabCompleteIsNotAConstantExpression() throws Exception {
      String source = "class UsesFab { int f(int x) { switch (x) { case k.a.a.drawable.ic_fab_complete: return 1; } return 0; } }";
      JavaFileObject file = new SimpleJavaFileObject(URI.create("string:///UsesFab.java"), JavaFileObject.Kind.SOURCE) {
         @Override
         public CharSequence getCharContent(boolean ignoreEncodingErrors) {
            return source;
         }
      };
      // The class's own code source location is used as the classpath, so the snippet resolves the
      // same k.a.a.drawable the test loaded.
      String classes = new File(k.a.a.drawable.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
      File out = new File("target/javac-check");
      out.mkdirs();
      JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
      DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
      // call() returns false if javac reports any error, and the errors collect in diagnostics.
      boolean compiled = javac.getTask(null, null, diagnostics, List.of("-classpath", classes, "-d", out.getPath()), null, List.of(file)).call();
      assertFalse("ic_fab_complete was accepted as a case label", compiled);
      // Only the first diagnostic is checked, so the constant-expression error must be reported
      // before any other.
      assertEquals("compiler.err.const.expr.req", diagnostics.getDiagnostics().get(0).getCode());
      Field field = k.a.a.drawable.class.getField("ic_fab_complete");
      // The field is still static final, so the rejection comes from its non-constant initializer
      // and not from a missing modifier.
      assertTrue(Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers()));
   }

   private static List<Field> idFields(Class<?> type) {
      List<Field> fields = new ArrayList<>();
      // getFields yields public fields only, inherited ones included.
      for (Field field : type.getFields()) {
         if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
            fields.add(field);
         }
      }
      return fields;
   }

   @Test
   public void namesAndValuesRiseTogetherWithTheSharedPrefix() throws Exception {
      for (Class<?> type : CLASSES) {
         List<Field> fields = idFields(type);
         // String order compares char by char, so values must rise in that order, not in any
         // numeric reading of name suffixes.
         fields.sort(Comparator.comparing(Field::getName));
         int previous = Integer.MIN_VALUE;
         for (Field field : fields) {
            // The check is strictly greater, so two names sharing a value fail; previous starts at
            // MIN_VALUE, so the first field passes.
            int id = field.getInt(null);
            assertTrue(type.getName() + "." + field.getName() + " does not rise above the name before it", id > previous);
            // The unsigned shift keeps the top 16 bits: 2131230809 is 0x7F080059, which shifts to
            // 0x7F08.
            assertEquals(type.getName() + "." + field.getName() + " lacks the 0x7F08 prefix", 0x7F08, id >>> 16);
            previous = id;
         }
      }
   }

   @Test
   public void aNameInSeveralClassesHasOneValue() throws Exception {
      Map<String, Integer> seen = new HashMap<>();
      for (Class<?> type : CLASSES) {
         for (Field field : idFields(type)) {
            // putIfAbsent returns the earlier value for this name, or null the first time, so only
            // repeats are compared.
            Integer before = seen.putIfAbsent(field.getName(), field.getInt(null));
            if (before != null) {
               assertEquals(type.getName() + "." + field.getName(), (int) before, field.getInt(null));
            }
         }
      }
   }
}
