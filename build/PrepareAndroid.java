/*
 * Turns the AAR dependencies into plain inputs for the build, then runs one aapt pass. For each
 * AAR it reads the manifest's package name on every run, but unpacks res/ and the .class files of
 * its jars only when its exploded directory does not exist yet. The collected res directories and
 * package names feed a single aapt command. Only after aapt exits with status zero is the test
 * config written, pointing at aapt's outputs.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven at generate-sources: unpacks the AARs that copy-dependencies left in
 * target/aars (their classes.jar and libs/*.jar into target/classes, their res/ beside them), runs
 * aapt once over the app's and the AARs' resources (R classes for the app and every AAR package, and
 * the resources APK), and writes the file through which Robolectric finds that APK and the manifest.
 * Arguments: the project's base directory, framework-res.apk, the build directory.
 */
public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = Path.of(args[2]).toAbsolutePath();
        Path classes = target.resolve("classes");
        Path exploded = target.resolve("aars-exploded");
        Files.createDirectories(classes);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // listFiles returns null when target/aars does not exist; that case becomes an empty
        // array, so aapt then sees only the app's own resources.
        File[] aars = target.resolve("aars").toFile().listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) {
            aars = new File[0];
        }
        for (File aar : aars) {
            // Each AAR gets a directory named after its file, e.g. lib-1.0.aar unpacks to
            // aars-exploded/lib-1.0.
            Path dir = exploded.resolve(aar.getName().replace(".aar", ""));
            // Extraction depends only on this directory existing, so classes reach target/classes
            // only on the run that creates it.
            boolean fresh = !Files.exists(dir);
            try (ZipFile zip = new ZipFile(aar)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry e = entries.nextElement();
                    String name = e.getName();
                    if (e.isDirectory()) {
                        continue;
                    }
                    // The manifest is read even when nothing is extracted, so the package list for
                    // --extra-packages covers every AAR on each run.
                    if (name.equals("AndroidManifest.xml")) {
                        String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                        if (m.find()) {
                            // Only the first package attribute found is used; the set drops
                            // repeats and keeps first-seen order.
                            packages.add(m.group(1));
                        }
                    } else if (fresh && name.startsWith("res/")) {
                        Path out = dir.resolve(name);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out);
                        }
                    } else if (fresh && (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar")))) {
                        // Nested jars are read as streams straight out of the AAR, with no
                        // temporary file.
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                            unjar(jar, classes);
                        }
                    }
                }
            }
            // Created even for an AAR without resources, so later runs treat it as already
            // extracted.
            Files.createDirectories(dir);
            Path res = dir.resolve("res");
            // Only a res directory holding at least one entry is passed to aapt as another -S.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                resDirs.add(res.toString());
            }
        }
        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        // Packages are joined with colons, e.g. a.b and c.d give a.b:c.d, so aapt writes an R
        // class for each of them.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit aborts the build before the test config is written.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=com.belvodex.fastproduct.fastproduct\n");
    }

    /**
     * Copies only .class entries; REPLACE_EXISTING lets a later jar overwrite a class already
     * written by an earlier one at the same path.
     */
    private static void unjar(ZipInputStream jar, Path classes) throws IOException {
        ZipEntry e;
        while ((e = jar.getNextEntry()) != null) {
            if (e.isDirectory() || !e.getName().endsWith(".class")) {
                continue;
            }
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Copying from the stream reads just the current entry, because the stream reports end
            // of data at the entry boundary.
            Files.copy(jar, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
