// java AndroidPrep.java key=value... : unpack AARs, put their classes on the class path dirs, run aapt (R.java + resource apk)
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
/**
 * Unpacks every AAR in the aars and testAars directories under unpack and extracts their jars into
 * the classes or testClasses directory. For main AARs only, it appends their res and assets
 * folders to a single aapt package command. Packages of AARs with a non-empty R.txt become
 * --extra-packages, so aapt writes an R class for each into gen beside the app's own. The process
 * exits with aapt's return code.
 */
public class AndroidPrep {
  static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"");
  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    // Each argument splits at its first '=', so a value may itself contain '='; a repeated key
    // keeps its last value.
    for (String s : args) o.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
    Path unpack = Paths.get(o.get("unpack")), gen = Paths.get(o.get("gen"));
    // Only unpack and gen are wiped, so stale AAR files and R classes never survive a run; classes
    // and testClasses are not cleared.
    del(unpack);
    del(gen);
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(Arrays.asList(o.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "-M", o.get("manifest"), "-I", o.get("framework"),
        "-J", gen.toString(), "-F", o.get("apk"), "-S", o.get("res")));
    if (Files.isDirectory(Paths.get(o.get("assets")))) { cmd.add("-A"); cmd.add(o.get("assets")); }
    Set<String> pkgs = new TreeSet<>();
    // AARs whose classes are wanted but whose resources repeat another AAR's (comma-separated file name prefixes)
    List<String> skipRes = Arrays.asList(o.getOrDefault("skipRes", "").split(","));
    // An empty skipRes splits to [""], which is dropped here so that startsWith("") does not match
    // every AAR.
    skipRes = skipRes.stream().filter(s -> !s.isEmpty()).collect(Collectors.toList());
    for (String kind : new String[] {"aars", "testAars"}) {
      for (Path aar : list(Paths.get(o.get(kind)), ".aar")) {
        Path d = unpack.resolve(kind + "/" + aar.getFileName());
        unzip(aar, d);
        List<Path> jars = list(d.resolve("libs"), ".jar");
        // classes.jar is extracted after the libs jars, so on a name clash its entries replace
        // theirs through REPLACE_EXISTING.
        if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
        for (Path j : jars) unzip(j, Paths.get(o.get(kind.equals("aars") ? "classes" : "testClasses")));
        if (kind.equals("testAars") || skipRes.stream().anyMatch(aar.getFileName().toString()::startsWith)) continue;
        if (hasFiles(d.resolve("res"))) { cmd.add("-S"); cmd.add(d.resolve("res").toString()); }
        if (hasFiles(d.resolve("assets"))) { cmd.add("-A"); cmd.add(d.resolve("assets").toString()); }
        Path rtxt = d.resolve("R.txt");
        if (Files.exists(rtxt) && Files.size(rtxt) > 0) pkgs.add(pkg(d.resolve("AndroidManifest.xml")));
      }
    }
    // The app's own package is removed so aapt is not asked to generate that R class twice.
    pkgs.remove(pkg(Paths.get(o.get("manifest"))));
    if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    System.out.println("[AndroidPrep] R for app + " + pkgs.size() + " AAR packages: " + pkgs);
    int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
    if (rc != 0) System.err.println("[AndroidPrep] aapt failed: " + String.join(" ", cmd));
    System.exit(rc);
  }
  static String pkg(Path manifest) throws IOException {
    Matcher m = PKG.matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
    if (!m.find()) throw new IllegalStateException("no package= in " + manifest);
    return m.group(1);
  }
  static List<Path> list(Path dir, String suffix) throws IOException {
    if (!Files.isDirectory(dir)) return new ArrayList<>();
    try (Stream<Path> s = Files.list(dir)) {
      // The sorted order fixes which AAR or jar wins when later copies overwrite earlier ones.
      return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
    }
  }
  static boolean hasFiles(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return false;
    // Only a regular file at some depth counts, so a res tree of empty folders is not passed to
    // aapt.
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }
  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        Path t = dest.resolve(e.getName()).normalize();
        // Skips entries whose normalized path leaves dest (for example "../x") and META-INF
        // entries; parent folders are created below instead.
        if (e.isDirectory() || e.getName().startsWith("META-INF/") || !t.startsWith(dest.normalize())) continue;
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
  static void del(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order visits children before their parents, so each directory is already empty
      // when it is deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
