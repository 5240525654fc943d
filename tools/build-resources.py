#!/usr/bin/env python3
"""Build step (pom.xml, generate-sources): what the Android Gradle plugin would do, with Debian's aapt2.

- unpacks each AAR's classes.jar and libs/*.jar (copied to target/aars by maven-dependency-plugin) into target/classes;
- compiles each AAR's res/ and the app's src/main/res with aapt2, links them against Debian's framework-res.apk
  (Android 10: library resource folders for API levels above 29 are dropped, android:lStar is removed and
  material's <macro>s are inlined, which this aapt2 doesn't know);
- writes the app's R and each library's R (its R.txt symbols with the final ids) to target/generated-sources/r;
- writes com/android/tools/test_config.properties so that Robolectric loads the linked resources.
Usage: build-resources.py TARGET_DIR
"""
import io, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAX_API = 29
APP_PACKAGE = "com.lorvorio.g3player"

target = os.path.abspath(sys.argv[1])
base = os.path.dirname(target)
aars, classes = os.path.join(target, "aars"), os.path.join(target, "classes")
work, gen = os.path.join(target, "android-res"), os.path.join(target, "generated-sources", "r")
for d in (work, gen):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
os.makedirs(classes, exist_ok=True)


def aapt2(*args):
    subprocess.run(["aapt2", *args], check=True)


def too_new(folder):
    m = re.search(r"-v(\d+)$", folder)
    return m is not None and int(m.group(1)) > MAX_API


def clean_values(text, macros):
    text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>|<attr name="android:lStar"\s*/>', "", text)
    text = re.sub(r"<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
    for _ in range(5):
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
    return text


libs = []
for name in sorted(os.listdir(aars)):
    with zipfile.ZipFile(os.path.join(aars, name)) as z:
        names = z.namelist()
        for jar in [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]:
            with zipfile.ZipFile(io.BytesIO(z.read(jar))) as j:
                j.extractall(classes)
        manifest = z.read("AndroidManifest.xml").decode() if "AndroidManifest.xml" in names else ""
        package = re.search(r'package="([^"]+)"', manifest)
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if not package or not res or "R.txt" not in names:
            continue
        lib_dir = os.path.join(work, name[:-4])
        texts = {n: z.read(n) for n in res if not too_new(n.split("/")[1])}
        macros = {}
        for n, data in texts.items():
            if n.split("/")[1].startswith("values"):
                macros.update(re.findall(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", data.decode()))
        for n, data in texts.items():
            path = os.path.join(lib_dir, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            if n.endswith(".xml"):
                data = clean_values(data.decode(), macros).encode()
            with open(path, "wb") as f:
                f.write(data)
        libs.append((package.group(1), z.read("R.txt").decode(), lib_dir))

flats = []
for package, _, lib_dir in libs:
    out = lib_dir + ".zip"
    aapt2("compile", "--dir", os.path.join(lib_dir, "res"), "-o", out)
    flats.append(out)
app_flat = os.path.join(work, "app.zip")
aapt2("compile", "--dir", os.path.join(base, "src/main/res"), "-o", app_flat)
flats.append(app_flat)

apk, symbols = os.path.join(target, "resources.apk"), os.path.join(work, "R.txt")
link = ["link", "-I", FRAMEWORK, "--manifest", os.path.join(base, "src/main/AndroidManifest.xml"),
        "-o", apk, "--java", gen, "--output-text-symbols", symbols, "--auto-add-overlay", "--no-version-vectors"]
assets = os.path.join(base, "src/main/assets")
if os.path.isdir(assets):
    link += ["-A", assets]
for f in flats:
    link += ["-R", f]
aapt2(*link)

final = {}
for line in open(symbols):
    kind, typ, name = line.split(" ", 3)[:3]
    final[(typ, name)] = line.rstrip("\n")


def java_line(line):
    kind, typ, name, value = line.split(" ", 3)
    if kind == "int[]":
        return f"    public static final int[] {name} = {value.strip()};"
    return f"    public static final int {name} = {value};"


for package, rtxt, _ in libs:
    if package == APP_PACKAGE:
        continue
    types = {}
    for line in rtxt.splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in final:
            types.setdefault(parts[1], []).append(java_line(final[(parts[1], parts[2])]))
    body = "".join(f"  public static final class {t} {{\n" + "\n".join(lines) + "\n  }\n" for t, lines in types.items())
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write(f"package {package};\n\npublic final class R {{\n{body}}}\n")

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write(f"android_resource_apk={apk}\n"
            f"android_merged_manifest={os.path.join(base, 'src/main/AndroidManifest.xml')}\n"
            f"android_merged_assets={assets}\n"
            f"android_custom_package={APP_PACKAGE}\n")
