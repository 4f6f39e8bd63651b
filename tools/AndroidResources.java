// The build step that stands in for the Android Gradle plugin (run by exec-maven-plugin in generate-sources):
// - copies src/main/java and stubs/java, less what src-excludes.txt leaves out, to BUILD/app-src;
// - unpacks each AAR of BUILD/android/aars.txt, puts its classes on the class path (BUILD/classes, or
//   BUILD/test-classes for test-scope AARs);
// - writes the merged manifest (package and <uses-sdk> added), adapts the app's and the AARs' res/ for Debian's
//   aapt v1 (API 29 framework) and runs aapt once: BUILD/android/resources.ap_, the app's R and R.txt;
// - writes an R class for each library package from its AAR's R.txt with the ids that aapt gave;
// - writes Robolectric's com/android/tools/test_config.properties.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All state lives in static fields that main fills step by step. Later steps read what earlier
 * ones left, both in these fields and in files under BUILD/android, so the calls in main must keep
 * their order.
 */
public class AndroidResources {
    /**
     * These are set once from the command-line options at the start of main and read by every
     * later step.
     */
    static Path build, android;
    static String namespace, minSdk, targetSdk, aapt, framework;
    static int maxApi;
    static Set<String> publicAndroidAttrs;
    /**
     * adapt fills this while it rewrites values files. prepareResources reads it only after every
     * XML file has been adapted, and turns it into attr declarations.
     */
    static final Set<String> localAndroidAttrs = new TreeSet<>();
    /**
     * copyRes, adapt and writeLibraryRs add a line here for each thing they leave out or rename.
     * main writes the list to dropped-resources.txt.
     */
    static final List<String> dropped = new ArrayList<>();

    /**
     * key() gives the AAR's directory name and its kotlin_module prefix. For example
     * androidx.core, core and 1.16.0 give "androidx.core.core-1.16.0".
     */
    record Aar(String group, String artifact, String version, String scope, Path file) {
        String key() { return group + "." + artifact + "-" + version; }
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        // Options come as "--name value" pairs, and substring(2) strips the two dashes. An
        // unpaired last argument is ignored, and a repeated name keeps its last value.
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].substring(2), args[i + 1]);
        build = Paths.get(opt.get("build")).toAbsolutePath();
        android = build.resolve("android");
        namespace = opt.get("namespace");
        minSdk = opt.get("min-sdk");
        targetSdk = opt.get("target-sdk");
        aapt = opt.get("aapt");
        framework = opt.get("framework");
        maxApi = Integer.parseInt(opt.get("max-api"));

        // Sources are synced before the stamp check, so app-src is refreshed even when the rest of
        // the work is skipped.
        syncSources(Paths.get(opt.getOrDefault("excludes", "src-excludes.txt")));
        List<Aar> aars = readAarList(android.resolve("aars.txt"));
        // The stamp joins each AAR's path and scope with fingerprints of the app's res tree, its
        // manifest and this script. Any change to these reruns everything after the check.
        String stamp = aars.stream().map(a -> a.file() + ":" + a.scope()).collect(Collectors.joining("\n"))
                + "\n" + newest(Paths.get("src/main/res")) + "\n" + newest(Paths.get("src/main/AndroidManifest.xml"))
                + "\n" + newest(Paths.get("tools/AndroidResources.java"));
        Path stampFile = android.resolve("stamp.txt");
        // Matching stamps alone are not enough: both outputs must still exist, or the whole step
        // runs again.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(build.resolve("classes")) && Files.exists(android.resolve("resources.ap_"))) {
            return;
        }
        Files.createDirectories(android);
        // Every AAR is unpacked before its package is read, because aarPackage reads the unpacked
        // manifest.
        for (Aar a : aars) unpack(a);
        Set<String> libPackages = new TreeSet<>();
        for (Aar a : aars) {
            String pkg = aarPackage(a);
            // Only libraries that declare resources count. unpack makes sure R.txt exists, so
            // Files.size finds a file, and size 0 means no resources.
            if (pkg != null && Files.size(dir(a).resolve("R.txt")) > 0) libPackages.add(pkg);
        }
        // copyClasses needs the full package set to strip every prebuilt library R class.
        for (Aar a : aars) copyClasses(a, libPackages);
        writeManifest();
        // This must run before prepareResources, because adapt consults the set.
        publicAndroidAttrs = readPublicAttrs();
        List<Path> resDirs = prepareResources(aars);
        // runAapt writes the app's R.java and R.txt. writeLibraryRs reads that R.txt, and
        // addNavigationAliases edits that R.java, so these three calls must stay in this order.
        runAapt(resDirs);
        writeLibraryRs(aars);
        addNavigationAliases();
        writeRobolectricConfig();
        Files.write(android.resolve("dropped-resources.txt"), dropped);
        // The stamp is written last, so a run that fails part way leaves an old stamp and the next
        // run redoes everything.
        Files.writeString(stampFile, stamp);
    }

    // ---- sources

    static void syncSources(Path excludesFile) throws IOException {
        List<PathMatcher> excludes = new ArrayList<>();
        for (String line : Files.readAllLines(excludesFile)) {
            line = line.strip();
            // Blank lines and lines starting with # are skipped. Each glob is matched against a
            // file's path relative to its root, such as com/x/Foo.java.
            if (!line.isEmpty() && !line.startsWith("#")) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + line));
        }
        Path out = build.resolve("app-src");
        Set<Path> wanted = new HashSet<>();
        // Both roots go into one output tree. A stubs file with the same relative path as a
        // src/main/java file is processed second and ends up as the copy in app-src.
        for (Path root : List.of(Paths.get("src/main/java"), Paths.get("stubs/java"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : s.filter(Files::isRegularFile).toList()) {
                    Path rel = root.relativize(p);
                    if (excludes.stream().anyMatch(m -> m.matches(rel))) continue;
                    Path target = out.resolve(rel);
                    wanted.add(target);
                    // A file is copied only when the target is missing or its mtime or size
                    // differs. COPY_ATTRIBUTES keeps the source mtime, so the next run sees equal
                    // times and skips the file.
                    if (!Files.exists(target) || Files.getLastModifiedTime(target).compareTo(Files.getLastModifiedTime(p)) != 0
                            || Files.size(target) != Files.size(p)) {
                        Files.createDirectories(target.getParent());
                        Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                    }
                }
            }
        }
        // Files not produced by this run are deleted, such as newly excluded or removed sources.
        // Empty directories are left in place.
        if (Files.isDirectory(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.filter(Files::isRegularFile).toList()) if (!wanted.contains(p)) Files.delete(p);
            }
        }
    }

    /**
     * This returns a fingerprint, not the newest time: the hash of every walked path with its
     * mtime, sorted and joined. It changes when an entry is added, removed or touched, and a
     * missing path gives "-".
     */
    static String newest(Path p) throws IOException {
        if (!Files.exists(p)) return "-";
        try (Stream<Path> s = Files.walk(p)) {
            return s.map(f -> f.toString() + "@" + f.toFile().lastModified()).sorted().collect(Collectors.joining(",")).hashCode() + "";
        }
    }

    // ---- AARs

    static List<Aar> readAarList(Path list) throws IOException {
        // lines such as "   androidx.core:core:aar:1.16.0:compile:/abs/core-1.16.0.aar"
        Pattern p = Pattern.compile("^\\s*([^:\\s]+):([^:]+):aar:([^:]+):(\\w+):(.+?\\.aar)(\\s.*)?$");
        List<Aar> out = new ArrayList<>();
        for (String line : Files.readAllLines(list)) {
            Matcher m = p.matcher(line);
            // Lines that do not match, such as jar dependencies or headers, are skipped. With the
            // sample line, the groups are androidx.core, core, 1.16.0, compile and the .aar path;
            // text after whitespace following ".aar" is ignored.
            if (m.matches()) out.add(new Aar(m.group(1), m.group(2), m.group(3), m.group(4), Paths.get(m.group(5))));
        }
        return out;
    }

    static Path dir(Aar a) { return android.resolve("aars").resolve(a.key()); }

    static void unpack(Aar a) throws IOException {
        Path d = dir(a);
        // .done is created only after a full extraction. An interrupted unpack has no marker, so
        // it is redone over the same directory, replacing the files.
        if (Files.exists(d.resolve(".done"))) return;
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(a.file()))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // Native libraries, lint checks and annotation archives are not extracted.
                if (e.isDirectory() || n.startsWith("jni/") || n.equals("lint.jar") || n.equals("annotations.zip")) continue;
                Path t = d.resolve(n).normalize();
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // An empty R.txt stands for "no resources", so later steps can read it without checking
        // that it exists.
        if (!Files.exists(d.resolve("R.txt"))) Files.createFile(d.resolve("R.txt"));
        Files.createFile(d.resolve(".done"));
    }

    static String aarPackage(Aar a) throws IOException {
        Path m = dir(a).resolve("AndroidManifest.xml");
        if (!Files.exists(m)) return null;
        // This takes the first package="..." in the manifest text. It returns null when there is
        // none.
        Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
        return mm.find() ? mm.group(1) : null;
    }

    static void copyClasses(Aar a, Set<String> libPackages) throws IOException {
        // Test-scope AARs go to test-classes, all others to classes.
        Path out = build.resolve(a.scope().equals("test") ? "test-classes" : "classes");
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir(a).resolve("classes.jar"))) jars.add(dir(a).resolve("classes.jar"));
        Path libs = dir(a).resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        // For example, package androidx.core gives androidx/core/R. The R class and its nested
        // classes such as R$string are then skipped, so only the R regenerated with aapt's ids
        // reaches the class path.
        Set<String> rPrefixes = libPackages.stream().map(p -> p.replace('.', '/') + "/R").collect(Collectors.toSet());
        rPrefixes.add(namespace.replace('.', '/') + "/R");
        for (Path jar : jars) {
            try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    String n = e.getName();
                    // module-info, multi-release versions and the jar manifest are left out of the
                    // shared class directory.
                    if (e.isDirectory() || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/") || n.equals("META-INF/MANIFEST.MF")) continue;
                    if (n.endsWith(".class")) {
                        String cls = n.substring(0, n.length() - 6);
                        int dollar = cls.indexOf('$');
                        if (rPrefixes.contains(dollar < 0 ? cls : cls.substring(0, dollar))) continue;
                    }
                    // For example, META-INF/core_release.kotlin_module becomes
                    // META-INF/androidx.core.core-1.16.0__core_release.kotlin_module. Modules with
                    // the same file name from different AARs then do not overwrite each other.
                    if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module")) n = "META-INF/" + a.key() + "__" + n.substring(9);
                    Path t = out.resolve(n);
                    Files.createDirectories(t.getParent());
                    Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // ---- manifest

    static void writeManifest() throws IOException {
        String m = Files.readString(Paths.get("src/main/AndroidManifest.xml"));
        // The check looks at the whole text. If package= is missing, the attribute is inserted
        // into the first <manifest tag.
        if (!m.contains("package=")) m = m.replaceFirst("<manifest\\b", "<manifest package=\"" + namespace + "\"");
        // $1 keeps the opening manifest tag, and <uses-sdk> is inserted right after it.
        if (!m.contains("<uses-sdk")) m = m.replaceFirst("(<manifest\\b[^>]*>)", "$1\n    <uses-sdk android:minSdkVersion=\"" + minSdk
                + "\" android:targetSdkVersion=\"" + targetSdk + "\" />");
        Files.writeString(android.resolve("AndroidManifest.xml"), m);
    }

    // ---- resources

    static Set<String> readPublicAttrs() throws Exception {
        // Output and errors share one stream, so only one pipe has to be drained.
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
        Set<String> out = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+): flags=0x(\\w+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                // Attributes whose spec flags have bit 0x40000000 set are collected. Only these
                // names may keep an android: prefix in adapt.
                if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) out.add(m.group(1));
            }
        }
        // The process is awaited after its output is fully read. Its exit code is not checked.
        p.waitFor();
        return out;
    }

    static List<Path> prepareResources(List<Aar> aars) throws IOException {
        Path resRoot = android.resolve("res");
        // The adapted copy is rebuilt from scratch on each run.
        deleteTree(resRoot);
        List<Path> dirs = new ArrayList<>();
        List<Path> sources = new ArrayList<>();
        sources.add(Paths.get("src/main/res"));
        for (Aar a : aars) if (Files.isDirectory(dir(a).resolve("res"))) sources.add(dir(a).resolve("res"));
        int i = 0;
        for (Path src : sources) {
            // Directories are named by position and source, for example 0-app and then
            // 1-androidx.core.core-1.16.0. The index still advances when the app has no res
            // directory.
            Path t = resRoot.resolve(i + "-" + (i == 0 ? "app" : src.getParent().getFileName().toString()));
            i++;
            if (!Files.isDirectory(src)) continue;
            copyRes(src, t);
            dirs.add(t);
        }
        // macros (material) are inlined where they are used, then removed
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        // A first pass collects the macros from all directories before any substitution, so a
        // macro defined in one AAR can be used anywhere. It returns s unchanged, so nothing is
        // rewritten.
        forEachXml(resRoot, (p, s) -> { Matcher m = macro.matcher(s); while (m.find()) macros.put(m.group(1), m.group(2).strip()); return s; });
        Pattern use = Pattern.compile("@macro/([\\w.]+)");
        forEachXml(resRoot, (p, s) -> {
            s = macro.matcher(s).replaceAll("");
            // Up to five rounds resolve macros that refer to other macros. An unknown name stays
            // as it is, and quoteReplacement keeps $ or \ in a value literal.
            for (int n = 0; n < 5 && s.contains("@macro/"); n++) s = use.matcher(s).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            return adapt(p, s);
        });
        // This runs only after every file has been adapted, when the set is complete. The
        // declarations go into the first directory, which is the app's when it has a res
        // directory.
        if (!localAndroidAttrs.isEmpty()) {
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String a : localAndroidAttrs) b.append("    <attr name=\"android_").append(a).append("\" format=\"reference|color|dimension|float|integer|boolean|string\"/>\n");
            Path f = dirs.get(0).resolve("values/zz_local_android_attrs.xml");
            Files.createDirectories(f.getParent());
            Files.writeString(f, b.append("</resources>\n"));
        }
        return dirs;
    }

    static void copyRes(Path src, Path target) throws IOException {
        // Only a trailing -vNN qualifier counts. With maxApi 29, values-v31 is dropped and
        // recorded, while values-v21 is kept.
        Pattern version = Pattern.compile("-v(\\d+)$");
        try (Stream<Path> s = Files.list(src)) {
            for (Path d : s.filter(Files::isDirectory).toList()) {
                String name = d.getFileName().toString();
                Matcher m = version.matcher(name);
                if (m.find() && Integer.parseInt(m.group(1)) > maxApi) { dropped.add(src.getParent().getFileName() + ": res/" + name); continue; }
                // aapt v1 has no navigation type, so navigation-land, for example, becomes
                // xml-land.
                if (name.startsWith("navigation")) name = "xml" + name.substring("navigation".length());
                Path t = target.resolve(name);
                Files.createDirectories(t);
                try (Stream<Path> f = Files.list(d)) {
                    // Only the files directly inside each qualifier directory are copied. Each
                    // source has its own target, so sources do not clash.
                    for (Path file : f.filter(Files::isRegularFile).toList()) Files.copy(file, t.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * apply returns the file's new content; returning the input unchanged means no write.
     */
    interface XmlEdit { String apply(Path p, String s) throws IOException; }

    static void forEachXml(Path root, XmlEdit edit) throws IOException {
        try (Stream<Path> s = Files.walk(root)) {
            for (Path p : s.filter(f -> f.toString().endsWith(".xml")).toList()) {
                String in = Files.readString(p);
                String out = edit.apply(p, in);
                // A file is written only when its content changed.
                if (!out.equals(in)) Files.writeString(p, out);
            }
        }
    }

    /**
     * This matches an attr declaration with android: in its name, with an optional format before
     * the name. It captures the name, the rest of the tag and a self-closing slash.
     */
    static final Pattern ANDROID_ATTR_DECL = Pattern.compile("<attr ((?:format=\"[^\"]*\"\\s+)?)name=\"android:(\\w+)\"([^>]*?)(/?)>");
    /**
     * This matches a style item named android:..., together with its leading whitespace, so a
     * removal leaves no blank line.
     */
    static final Pattern ANDROID_ITEM = Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>");
    /**
     * This matches an android:...="..." XML attribute together with its leading whitespace.
     */
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");

    static String adapt(Path p, String s) {
        // Any values directory counts, including qualified ones such as values-night.
        boolean values = p.getParent().getFileName().toString().startsWith("values");
        s = s.replace("@navigation/", "@xml/");
        if (values) {
            // Both forms of <id> become id items. A % dimen becomes a fraction: <dimen
            // name="x">50%</dimen> turns into <item type="dimen" format="fraction"
            // name="x">50%</item>.
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            s = ANDROID_ATTR_DECL.matcher(s).replaceAll(m -> {
                // A format attribute is dropped whether it comes before the name (group 1 is
                // discarded) or after it.
                String name = m.group(2), rest = m.group(3).replaceAll("\\s*format=\"[^\"]*\"", "");
                if (publicAndroidAttrs.contains(name)) return Matcher.quoteReplacement("<attr name=\"android:" + name + "\"" + rest + m.group(4) + ">");
                // A non-public attribute is renamed to android_name. A single declaration with a
                // broad format is added later in prepareResources.
                localAndroidAttrs.add(name);
                dropped.add(p.getFileName() + ": android:" + name + " became android_" + name);
                return Matcher.quoteReplacement("<attr name=\"android_" + name + "\"" + rest + m.group(4) + ">");
            });
            // Style items that set non-public android attributes are removed entirely, including
            // those renamed above.
            s = ANDROID_ITEM.matcher(s).replaceAll(m -> publicAndroidAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        } else {
            // Every reference that begins an attribute value becomes @+id/, so ids used but never
            // declared are created.
            s = s.replace("\"@id/", "\"@+id/");
            // Non-public android: attributes are removed from layouts and other XML, and each path
            // is recorded.
            s = ANDROID_XML_ATTR.matcher(s).replaceAll(m -> {
                if (publicAndroidAttrs.contains(m.group(1))) return Matcher.quoteReplacement(m.group());
                dropped.add(p + ": android:" + m.group(1));
                return "";
            });
        }
        return s;
    }

    static void runAapt(List<Path> resDirs) throws Exception {
        Path gen = build.resolve("generated-sources/aapt");
        // Clearing the generated sources removes R files of packages that are no longer present.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path assets = android.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        // --auto-add-overlay lets later -S directories add new resources. -m with -J writes R.java
        // under package directories. --non-constant-id makes ids non-final. --output-text-symbols
        // writes R.txt into the android directory.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "--no-crunch", "--non-constant-id", "-m",
                "-J", gen.toString(), "-M", android.resolve("AndroidManifest.xml").toString(), "-I", framework,
                "-A", assets.toString(), "-F", android.resolve("resources.ap_").toString(), "--output-text-symbols", android.toString()));
        // The -S order follows prepareResources: the app first, then the AARs in aars.txt order.
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd));
        // inheritIO puts aapt's messages straight into the build log. The message points to the
        // saved command line.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: see above; command in " + android.resolve("aapt-command.txt"));
    }

    // ---- R classes

    static void writeLibraryRs(List<Aar> aars) throws IOException {
        Map<String, String> finalIds = new HashMap<>();
        for (String line : Files.readAllLines(android.resolve("R.txt"))) {
            // A line such as "int string app_name 0x7f0b0001" gives the key "int string app_name".
            // A limit of 4 keeps a styleable value like "{ 0x…, 0x… }" whole.
            String[] f = line.split(" ", 4);
            if (f.length == 4) finalIds.put(f[0] + " " + f[1] + " " + f[2], f[3]);
        }
        Map<String, Map<String, String>> byPackage = new TreeMap<>();
        for (Aar a : aars) {
            String pkg = aarPackage(a);
            // The app's own package is skipped, because aapt already wrote its R.
            if (pkg == null || pkg.equals(namespace)) continue;
            Map<String, String> symbols = byPackage.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(dir(a).resolve("R.txt"))) {
                String[] f = line.split(" ", 4);
                if (f.length < 3) continue;
                String key = f[0] + " " + f[1] + " " + f[2];
                String v = finalIds.get(key);
                // A library symbol that has no id in the app's R.txt is recorded and left out.
                if (v == null) { dropped.add("R.txt of " + a.key() + ": " + key); continue; }
                // The type is placed first, as in "string int app_name", so the sorted map groups
                // entries by nested class.
                symbols.put(f[1] + " " + f[0] + " " + f[2], v);
            }
        }
        // AARs that share a package have already been merged into one map.
        for (var e : byPackage.entrySet()) {
            if (e.getValue().isEmpty()) continue;
            StringBuilder b = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            String type = null;
            for (var s : e.getValue().entrySet()) {
                String[] k = s.getKey().split(" ");
                // A new nested class opens whenever the type changes. This works only because the
                // TreeMap is sorted by type.
                if (!k[0].equals(type)) {
                    if (type != null) b.append("    }\n");
                    type = k[0];
                    b.append("    public static final class ").append(type).append(" {\n");
                }
                String v = s.getValue();
                // A brace list like "{ 0x7f01, 0x7f02 }" becomes "new int[] { 0x7f01, 0x7f02 }",
                // which is valid as a field initializer.
                if (k[1].equals("int[]")) v = "new int[] " + v;
                b.append("        public static ").append(k[1]).append(' ').append(k[2]).append(" = ").append(v).append(";\n");
            }
            b.append("    }\n}\n");
            // Library R files go into the directory runAapt has just cleared, next to the app's R.
            Path f = build.resolve("generated-sources/aapt").resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, b);
        }
    }

    // R.navigation.x stays usable: aapt v1 knows no navigation type, so the graphs are xml resources
    static void addNavigationAliases() throws IOException {
        Path r = build.resolve("generated-sources/aapt").resolve(namespace.replace('.', '/')).resolve("R.java");
        // This must run after runAapt, which created this file.
        String src = Files.readString(r);
        StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
        try (Stream<Path> s = Files.list(Paths.get("src/main/res"))) {
            for (Path d : s.filter(d -> d.getFileName().toString().startsWith("navigation")).toList()) {
                try (Stream<Path> f = Files.list(d)) {
                    for (Path g : f.toList()) {
                        // For example, nav_graph.xml gives R.navigation.nav_graph =
                        // R.xml.nav_graph. With no navigation directories, an empty navigation
                        // class is still added.
                        String n = g.getFileName().toString().replace(".xml", "");
                        nav.append("        public static int ").append(n).append(" = R.xml.").append(n).append(";\n");
                    }
                }
            }
        }
        // The last brace closes class R. The navigation block goes before it, then "    }" closes
        // navigation and "}" closes R again.
        int end = src.lastIndexOf('}');
        Files.writeString(r, src.substring(0, end) + nav + "    }\n}\n");
    }

    static void writeRobolectricConfig() throws IOException {
        // This is the classpath resource where Robolectric reads the merged manifest, the resource
        // APK and the package.
        Path f = build.resolve("generated-test-resources/robolectric/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Files.writeString(f, "android_merged_manifest=" + android.resolve("AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + android.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + namespace + "\n");
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // The walk is depth first: files are deleted as they are visited, and each directory only
        // after its contents.
        Files.walkFileTree(p, new SimpleFileVisitor<>() {
            public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException { Files.delete(f); return FileVisitResult.CONTINUE; }
            public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException { Files.delete(d); return FileVisitResult.CONTINUE; }
        });
    }
}
