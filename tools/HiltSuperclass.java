import java.nio.file.Files;
import java.nio.file.Path;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Build step, as the Hilt Gradle plugin does it: each named class (written as
 * {@code @HiltAndroidApp class X : Application()}) gets {@code Hilt_X} as its superclass, and its
 * calls to the old superclass's constructor and super methods go to {@code Hilt_X}.
 * Usage: java -cp asm.jar HiltSuperclass.java <classes folder> <internal class name>...
 */
public class HiltSuperclass {
    public static void main(String[] args) throws Exception {
        Path classes = Path.of(args[0]);
        for (int i = 1; i < args.length; i++) {
            String name = args[i];
            Path file = classes.resolve(name + ".class");
            String hilt = name.substring(0, name.lastIndexOf('/') + 1) + "Hilt_" + name.substring(name.lastIndexOf('/') + 1);
            ClassReader reader = new ClassReader(Files.readAllBytes(file));
            String oldSuper = reader.getSuperName();
            if (oldSuper.equals(hilt)) continue;
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                @Override
                public void visit(int version, int access, String n, String sig, String superName, String[] itfs) {
                    super.visit(version, access, n, sig, hilt, itfs);
                }

                @Override
                public MethodVisitor visitMethod(int access, String n, String desc, String sig, String[] exc) {
                    return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, n, desc, sig, exc)) {
                        @Override
                        public void visitMethodInsn(int op, String owner, String m, String d, boolean itf) {
                            super.visitMethodInsn(op, op == Opcodes.INVOKESPECIAL && owner.equals(oldSuper) ? hilt : owner, m, d, itf);
                        }
                    };
                }
            }, 0);
            Files.write(file, writer.toByteArray());
        }
    }
}
