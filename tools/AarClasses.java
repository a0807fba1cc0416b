/*
 * main clears the target folder, then reads each .aar in sorted name order and hands every
 * matching nested jar, buffered in memory, to unpackJar, which writes that jar's entries under the
 * classes folder.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step: Maven puts no AAR on a classpath, so this wipes the classes folder and unpacks every
 * AAR's classes.jar and libs/*.jar into it. Kotlin module files get unique names, service files
 * are merged.
 * Usage: java AarClasses.java <folder of .aar files> <classes folder>
 */
public class AarClasses {
    public static void main(String[] args) throws IOException {
        Path aars = Path.of(args[0]);
        Path classes = Path.of(args[1]);
        if (Files.exists(classes)) {
            try (Stream<Path> walk = Files.walk(classes)) {
                // Reverse order visits children before their parents, so each directory is already
                // empty when it is deleted.
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(classes);
        // Without an AAR folder the result is an empty classes folder.
        if (!Files.isDirectory(aars)) return;
        try (Stream<Path> list = Files.list(aars)) {
            // Sorting fixes the order, so when two AARs ship the same class file, the later name
            // wins.
            for (Path aar : list.filter(p -> p.toString().endsWith(".aar")).sorted().toList()) {
                String name = aar.getFileName().toString().replace(".aar", "");
                try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            // Example: entry libs/x.jar of core.aar gets the tag core-libs_x.jar.
                            unpackJar(new ZipInputStream(new ByteArrayInputStream(zip.readAllBytes())), classes, name + "-" + n.replace('/', '_'));
                        }
                    }
                }
            }
        }
    }

    private static void unpackJar(ZipInputStream jar, Path classes, String tag) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
            byte[] bytes = jar.readAllBytes();
            if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module")) {
                // With tag core-classes.jar, META-INF/a.kotlin_module becomes
                // META-INF/core-classes.jar-a.kotlin_module, so modules of different jars don't
                // overwrite each other.
                n = "META-INF/" + tag + "-" + n.substring(n.lastIndexOf('/') + 1);
            }
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            // A service file that already exists gets the new lines appended after a newline; any
            // other repeated path is overwritten.
            if (n.startsWith("META-INF/services/") && Files.exists(out)) {
                Files.write(out, ("\n" + new String(bytes)).getBytes(), StandardOpenOption.APPEND);
            } else {
                Files.write(out, bytes);
            }
        }
    }
}
