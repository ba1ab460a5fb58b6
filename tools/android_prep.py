#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the AARs' classes on the class path, compiles the app's
and the libraries' resources with Debian's aapt into R classes and a resource apk, and tells Robolectric
where they are.  Usage: android_prep.py <main-aar-list> <test-aar-list>"""
import os, re, shutil, struct, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
T = "target"


def aars(path):
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in text.split(os.pathsep) if p.endswith(".aar")]


# Jetifier's part for a library still built on the support library (materialdatetimepicker 3.x)
JETIFY = [(b"android/support/annotation/", b"androidx/annotation/"),
          (b"android/support/v4/content/ContextCompat", b"androidx/core/content/ContextCompat"),
          (b"android/support/v4/util/SimpleArrayMap", b"androidx/collection/SimpleArrayMap"),
          (b"android/support/v4/view/accessibility/", b"androidx/core/view/accessibility/"),
          (b"android/support/v4/view/", b"androidx/core/view/"),
          (b"android/support/v4/widget/ExploreByTouchHelper", b"androidx/customview/widget/ExploreByTouchHelper"),
          (b"android/support/v7/widget/", b"androidx/recyclerview/widget/")]
JETIFY_XML = [("android.support.design.widget.TabLayout", "com.google.android.material.tabs.TabLayout"),
              ("android.support.v4.view.ViewPager", "androidx.viewpager.widget.ViewPager")]


def jetify(data):
    """Rewrites the support-library class names in a class file's constant pool."""
    out, pos, i = [data[:10]], 10, 1
    count = struct.unpack(">H", data[8:10])[0]
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length]
            for old, new in JETIFY:
                text = text.replace(old, new)
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + sizes[tag]])
            pos += 1 + sizes[tag]
        i += 2 if tag in (5, 6) else 1
    return b"".join(out) + data[pos:]


def extract(aar, classes_dir):
    out = os.path.join(T, "aars", os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        if not os.path.isdir(out):
            z.extractall(out)
    libs = os.path.join(out, "libs")
    jars = [os.path.join(out, "classes.jar")] + ([os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else [])
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.startswith("META-INF/") or n.endswith("/"):
                        continue
                    data = z.read(n)
                    if n.endswith(".class") and b"android/support/" in data:
                        data = jetify(data)
                    os.makedirs(os.path.dirname(os.path.join(classes_dir, n)), exist_ok=True)
                    with open(os.path.join(classes_dir, n), "wb") as f:
                        f.write(data)
    return out


def api29_clean(res):
    """aapt v1 knows API 29: drop newer qualifiers and rewrite the forms it cannot read."""
    for d in sorted(os.listdir(res)):
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, d))
            continue
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if not f.endswith(".xml"):
                continue
            s = open(p, encoding="utf-8").read()
            n = re.sub(r"<id name=", "<item type=\"id\" name=", s)
            n = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r"\1", n))
            if d.startswith("layout"):
                n = n.replace('"@id/', '"@+id/')
                for old, new in JETIFY_XML:
                    n = n.replace(old, new)
            if n != s:
                open(p, "w", encoding="utf-8").write(n)


def symbols(path):
    table = {}
    for line in open(path):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_r(package, wanted, merged, gen):
    by_type = {}
    for (kind, name) in sorted(wanted):
        if (kind, name) in merged:
            java_type, value = merged[(kind, name)]
            by_type.setdefault(kind, []).append("        public static %s %s = %s;" % (
                java_type, name, value.replace("{ ", "{").replace(" }", "}") if java_type == "int[]" else value))
    d = os.path.join(gen, *package.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for kind, lines in by_type.items():
            f.write("    public static final class %s {\n%s\n    }\n" % (kind, "\n".join(lines)))
        f.write("}\n")


def main():
    main_aars, test_aars = aars(sys.argv[1]), aars(sys.argv[2])
    libs = [extract(a, os.path.join(T, "classes")) for a in main_aars]
    for a in test_aars:
        if a not in main_aars:
            extract(a, os.path.join(T, "test-classes"))
    res_dirs = ["src/main/res"]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")):
            api29_clean(os.path.join(lib, "res"))
            res_dirs.append(os.path.join(lib, "res"))
    gen, sym = os.path.join(T, "generated-sources", "r"), os.path.join(T, "r-symbols")
    os.makedirs(gen, exist_ok=True)
    os.makedirs(sym, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-I", FRAMEWORK, "-J", gen, "--output-text-symbols", sym, "-F", os.path.join(T, "resources.ap_")]
    assets = os.path.join(T, "assets")
    for a in [os.path.join(lib, "assets") for lib in libs] + ["src/main/assets"]:
        if os.path.isdir(a):
            shutil.copytree(a, assets, dirs_exist_ok=True)
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for r in res_dirs:
        cmd += ["-S", r]
    subprocess.run(cmd, check=True)
    merged = symbols(os.path.join(sym, "R.txt"))
    for lib in libs:
        rtxt = os.path.join(lib, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt):
            package = re.search(r'package="([^"]+)"', open(os.path.join(lib, "AndroidManifest.xml")).read()).group(1)
            write_r(package, symbols(rtxt).keys(), merged, gen)
    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.jalvizo\n" % (
            os.path.abspath("src/main/AndroidManifest.xml"), os.path.abspath(os.path.join(T, "resources.ap_"))))


if __name__ == "__main__":
    main()
