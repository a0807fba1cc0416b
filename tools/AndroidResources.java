import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step: links the app's resources with those of every AAR into one resource table, as the
 * Android Gradle plugin would, using Debian's aapt (v1). aapt v1 predates two things the AARs use,
 * so their values files are adapted on the way: {@code <id name=.../>} becomes an id item, and the
 * API-31 attribute android:lStar (unknown to the API-29 framework-res) is left out of a styleable.
 * Each library then gets its R class with the ids of the linked table (fields non-final, as in
 * library builds), since the AARs' code reads its own R.
 * Usage: java AndroidResources.java <aar folder> <manifest> <app res> <framework-res.apk> <out .ap_> <R source folder> <work folder>
 */
public class AndroidResources {
    private static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path aars = Path.of(args[0]), manifest = Path.of(args[1]), appRes = Path.of(args[2]);
        String frameworkRes = args[3];
        Path apk = Path.of(args[4]), rSources = Path.of(args[5]), work = Path.of(args[6]);
        deleteTree(work);
        deleteTree(rSources);
        Files.createDirectories(work);

        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
            "-M", manifest.toString(), "-S", appRes.toString(), "-I", frameworkRes, "-F", apk.toString(),
            "-J", work.resolve("gen").toString(), "--output-text-symbols", work.toString()));
        Map<String, Path> librarySymbols = new LinkedHashMap<>();
        try (Stream<Path> list = Files.list(aars)) {
            for (Path aar : list.filter(p -> p.toString().endsWith(".aar")).sorted().toList()) {
                Path dir = work.resolve(aar.getFileName().toString().replace(".aar", ""));
                String pkg = extract(aar, dir);
                if (Files.isDirectory(dir.resolve("res"))) command.addAll(List.of("-S", dir.resolve("res").toString()));
                if (pkg != null && Files.exists(dir.resolve("R.txt"))) librarySymbols.put(pkg, dir.resolve("R.txt"));
            }
        }
        Files.createDirectories(work.resolve("gen"));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> linked = symbols(work.resolve("R.txt"));
        for (Map.Entry<String, Path> library : librarySymbols.entrySet()) {
            writeR(library.getKey(), Files.readAllLines(library.getValue()), linked, rSources);
        }
    }

    /** Unpacks an AAR's res/ (adapted for aapt v1) and R.txt; returns its package. */
    private static String extract(Path aar, Path dir) throws IOException {
        String pkg = null;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                byte[] bytes = zip.readAllBytes();
                if (n.equals("AndroidManifest.xml")) {
                    Matcher m = PACKAGE.matcher(new String(bytes, StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt") || n.startsWith("res/")) {
                    if (n.startsWith("res/values") && n.endsWith(".xml")) {
                        String text = new String(bytes, StandardCharsets.UTF_8);
                        text = ID_TAG.matcher(text).replaceAll("<item name=\"$1\" type=\"id\"/>");
                        text = text.replace("<attr name=\"android:lStar\"/>", "");
                        bytes = text.getBytes(StandardCharsets.UTF_8);
                    }
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    Files.write(out, bytes);
                }
            }
        }
        return pkg;
    }

    /** R.txt lines keyed by "type name", valued by the id or array literal. */
    private static Map<String, String> symbols(Path rTxt) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) map.put(parts[1] + " " + parts[2], parts[3]);
        }
        return map;
    }

    private static void writeR(String pkg, List<String> libraryLines, Map<String, String> linked, Path rSources) throws IOException {
        Map<String, StringBuilder> types = new LinkedHashMap<>();
        for (String line : libraryLines) {
            String[] parts = line.split(" ", 4);
            if (parts.length != 4) continue;
            String value = linked.getOrDefault(parts[1] + " " + parts[2], parts[3]);
            String javaType = parts[0].equals("int[]") ? "int[]" : "int";
            if (javaType.equals("int[]")) value = "new int[] " + value;
            types.computeIfAbsent(parts[1], t -> new StringBuilder())
                .append("        public static ").append(javaType).append(' ').append(parts[2]).append(" = ").append(value).append(";\n");
        }
        if (types.isEmpty()) return;
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, fields) -> java.append("    public static final class ").append(type).append(" {\n").append(fields).append("    }\n"));
        java.append("}\n");
        Path out = rSources.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java);
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            walk.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
