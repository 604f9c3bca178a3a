/*
 * Turns a class-path list of AAR files into unpacked classes and aapt inputs, then runs aapt once.
 * main does every step in a fixed order: undo the previous run using the entry list it saved in
 * WORK, unpack each AAR (jetifying it when needed), copy its jars into CLASSES, then build and run
 * a single aapt command. usesSupportLibrary and fixForAapt1 work on an AAR already unpacked into
 * WORK/NAME, so they must run after unzip. WORK is wiped and rebuilt every run, while CLASSES only
 * loses the entries recorded last time, so the app's own compiled classes survive.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * What the Android Gradle plugin does with AAR dependencies, for a Maven build without the SDK.
 * Run by maven-antrun-plugin in generate-sources with the JDK's source launcher (nothing to compile first).
 *
 * For every AAR in AAR_LIST (written by dependency:build-classpath -DincludeTypes=aar, class path order):
 *   1. unpack it to WORK/NAME/; if it is not an androidx library but still uses android.support.*,
 *      run Jetifier on it first (what android.enableJetifier=true did in the Gradle build);
 *   2. unpack its classes.jar and libs/*.jar into CLASSES (target/classes, so javac and the tests see them);
 *   3. keep its res/ for aapt, and its package for an R class if its R.txt is not empty.
 * Then run Debian's aapt once over the app's res (first: it wins) and all AAR res, writing R.java for the
 * app and for every library package (--extra-packages) into GEN, and the binary resources into RES_APK.
 *
 * Usage: java -cp JETIFIER_CLASSPATH AarPrep.java AAR_LIST WORK CLASSES MANIFEST RES ASSETS GEN RES_APK FRAMEWORK_RES
 */
public class AarPrep {
    /**
     * Takes nine positional arguments; with fewer, a[8] throws before any file is touched.
     */
    public static void main(String[] a) throws Exception {
        Path aarList = Path.of(a[0]), work = Path.of(a[1]), classes = Path.of(a[2]);
        Path manifest = Path.of(a[3]), appRes = Path.of(a[4]), assets = Path.of(a[5]);
        Path gen = Path.of(a[6]), resApk = Path.of(a[7]);
        String frameworkRes = a[8];

        // forget the previous run: its unpacked AARs and the AAR classes it put into CLASSES
        Path extracted = work.resolve("extracted-classes.txt");
        // The list lives inside WORK, so it must be read before deleteTree(work); otherwise
        // classes of an AAR dropped from the dependencies would stay in CLASSES.
        if (Files.exists(extracted)) {
            for (String f : Files.readAllLines(extracted)) Files.deleteIfExists(classes.resolve(f));
        }
        deleteTree(work);
        deleteTree(gen);
        Files.createDirectories(work);
        List<String> extractedNames = new ArrayList<>();

        // the app's res, copied so the aapt fixes below can apply to it too
        Path res = work.resolve("app-res");
        // With no app res folder nothing is copied, so fixForAapt1 returns at once, but the path
        // still becomes the first -S.
        if (Files.isDirectory(appRes)) copyTree(appRes, res);
        fixForAapt1(res);
        // The app res stays at index 0, which is why the summary line subtracts 1 to count AAR
        // folders.
        List<String> resDirs = new ArrayList<>(List.of(res.toString()));
        // Keeps class-path order and collapses a package named by two AARs into one entry.
        Set<String> packages = new LinkedHashSet<>();
        // Created only for the first AAR that needs it, then reused.
        Processor jetifier = null;

        // Trimmed so a trailing newline does not end up in the last path; an empty list still runs
        // aapt over the app res alone.
        String list = Files.readString(aarList).trim();
        for (String entry : list.isEmpty() ? new String[0] : list.split(File.pathSeparator)) {
            Path aar = Path.of(entry);
            // Example: ".../foo-1.2.aar" gives name "foo-1.2" and is unpacked to WORK/foo-1.2.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = work.resolve(name);
            // No names are recorded here because WORK is wiped on the next run anyway.
            unzip(aar, dir, null);
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (usesSupportLibrary(dir, pkg)) {
                if (jetifier == null) {
                    // config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages,
                    // stripSignatures, dataBindingVersion, timestampsPolicy
                    jetifier = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                            false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
                }
                Path jetified = work.resolve(name + "-jetified.aar");
                jetifier.transform2(Set.of(new FileMapping(aar.toFile(), jetified.toFile())), true, false);
                // The unpacked original is replaced, so every later step sees only the rewritten
                // classes and res.
                deleteTree(dir);
                unzip(jetified, dir, null);
                System.out.println("[aar] jetified " + name);
            }
            // Recorded for the next run's cleanup; because files are replaced, an entry shared by
            // two AARs ends up holding the later AAR's copy. An AAR without classes.jar adds
            // nothing.
            unzip(dir.resolve("classes.jar"), classes, extractedNames);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> jars = Files.list(libs)) {
                    // Files.list is not recursive, so only jars directly in libs/ are unpacked.
                    for (Path jar : (Iterable<Path>) jars.filter(p -> p.toString().endsWith(".jar"))::iterator) {
                        unzip(jar, classes, extractedNames);
                    }
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                // Rewritten in place inside WORK, never inside the AAR file.
                fixForAapt1(dir.resolve("res"));
                resDirs.add(dir.resolve("res").toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // An AAR whose R.txt is missing or empty gets no R class.
            if (pkg != null && Files.exists(rTxt) && Files.size(rTxt) > 0) packages.add(pkg);
        }
        // Names are relative to CLASSES, the form the next run resolves against it to delete them.
        Files.write(extracted, extractedNames);

        Files.createDirectories(gen);
        Files.createDirectories(resApk.getParent());
        // -m creates package directories under the -J folder, and --auto-add-overlay lets later -S
        // folders add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-J", gen.toString(), "-F", resApk.toString()));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The app's own R already comes from -M, so its package must not be repeated in
        // --extra-packages; a manifest without a package makes this remove(null), which changes
        // nothing.
        packages.remove(manifestPackage(manifest));
        // Example: packages a.b and c.d give "a.b:c.d".
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        // Written before aapt runs so a failure can be repeated by hand; arguments are joined with
        // spaces and not quoted.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        System.out.println("[aar] " + (resDirs.size() - 1) + " AAR res folders, R classes for " + packages.size()
                + " library packages; aapt command in " + work.resolve("aapt-command.txt"));
        // inheritIO sends aapt's output to the build log; a nonzero exit fails the build through
        // the exception.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed, see " + work.resolve("aapt-command.txt"));
    }

    /** Jetify an AAR that is not androidx itself and still references android.support classes. */
    static boolean usesSupportLibrary(Path dir, String pkg) throws IOException {
        if (pkg == null || pkg.startsWith("androidx.") || pkg.startsWith("com.google.android.material")) return false;
        Path jar = dir.resolve("classes.jar");
        if (!Files.exists(jar)) return false;
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (ZipEntry e : z.stream().toList()) {
                if (!e.getName().endsWith(".class")) continue;
                try (InputStream in = z.getInputStream(e)) {
                    // ISO-8859-1 maps each byte to one char, so the raw class bytes can be
                    // searched as text; the scan stops at the first class that mentions the
                    // package.
                    if (new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("android/support/")) return true;
                }
            }
        }
        return false;
    }

    /**
     * AARs are built with aapt2; Debian's aapt (v1) rejects three things aapt2 accepts. Rewrite them:
     * {@code <id name="x"/>} becomes {@code <item type="id" name="x"/>}; a format on a framework attribute in a
     * styleable ({@code <attr format="float" name="android:alpha"/>}, read by aapt as a redefinition) is dropped;
     * and in layouts etc. every {@code "@id/x"} becomes {@code "@+id/x"}, since aapt fails on an id used
     * above the line that creates it.
     */
    static void fixForAapt1(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        // Matches a whole opening attr tag, self-closing or not.
        Pattern attrTag = Pattern.compile("<attr\\b[^>]*>");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String xml = Files.readString(f);
                String fixed;
                // Any folder starting with "values" (values, values-v21, values-night) gets the
                // values rewrites; layout, drawable and the rest get the id rewrite.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    // Only the self-closing form with a double-quoted name matches: <id
                    // name="foo"/> becomes <item type="id" name="foo"/>.
                    fixed = xml.replaceAll("<id name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>");
                    Matcher m = attrTag.matcher(fixed);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) {
                        String tag = m.group();
                        // Example: <attr name="android:alpha" format="float"/> becomes <attr
                        // name="android:alpha"/>; attrs without the android: prefix keep their
                        // format.
                        if (tag.contains("name=\"android:")) tag = tag.replaceAll("\\s+format=\"[^\"]*\"", "");
                        // quoteReplacement keeps a $ or \ in the tag from being read as a group
                        // reference.
                        m.appendReplacement(sb, Matcher.quoteReplacement(tag));
                    }
                    fixed = m.appendTail(sb).toString();
                } else {
                    // Example: "@id/title" becomes "@+id/title"; "@android:id/x" does not match
                    // and is left alone.
                    fixed = xml.replace("\"@id/", "\"@+id/");
                }
                // Only changed files are written back.
                if (!fixed.equals(xml)) Files.writeString(f, fixed);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." anywhere in the text, found by regex rather than by
        // parsing the XML.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void unzip(Path zip, Path dest, List<String> names) throws IOException {
        if (!Files.exists(zip)) return;
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : z.stream().toList()) {
                // JAR manifests are skipped, so no jar's MANIFEST.MF is written into CLASSES.
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dest, such as "../x", are skipped.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
                if (names != null) names.add(e.getName());
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> walk = Files.walk(from)) {
            // Files.walk yields a directory before its contents, so each target folder exists
            // before its files are copied.
            for (Path p : (Iterable<Path>) walk::iterator) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            // In reverse order, children sort before their parent, so each directory is already
            // empty when it is deleted; delete failures are ignored.
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
