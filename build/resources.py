"""Puts the AARs on the classpath and makes R with Debian's aapt v1 (see README).

Each AAR's classes go to target/classes (test-only AARs to target/test-classes); its res/ is
rewritten for aapt v1 and the API-29 framework; aapt then makes R for the app and every
library package, and target/resources.ap_ for Robolectric. Skips when no input changed.
"""
import glob, hashlib, io, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_R_PACKAGES = ['app', 'common', 'app.solrilin.model', 'ch.ubique.libs.kt']
ANDROID_NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'


def inputs_digest(main, test):
    h = hashlib.sha256()
    for path in sorted(main + test) + [os.path.abspath(__file__)]:
        h.update(path.encode() + str(os.path.getsize(path)).encode())
    for d in ['src/main/res', 'src/main/assets']:
        for p in sorted(glob.glob(os.path.join(ROOT, d, '**'), recursive=True)):
            if os.path.isfile(p):
                h.update(p.encode() + open(p, 'rb').read())
    h.update(open(os.path.join(ROOT, 'src/main/AndroidManifest.xml'), 'rb').read())
    return h.hexdigest()


def extract_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('.class') and not name.startswith('META-INF/') or name.endswith('.kotlin_module'):
                jar.extract(name, dest)


def public_framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+): flags=0x40000000', out))


def fix_styleable(block, attrs, local_attrs):
    seen = set()

    def attr(m):
        name = m.group(1)
        if name in seen:
            return ''
        seen.add(name)
        text = m.group(0)
        if name.startswith('android:'):
            plain = name[len('android:'):]
            if plain not in attrs:
                local_attrs.add('android_' + plain)
                return '<attr name="android_%s"/>' % plain
            return re.sub(r'\s+format="[^"]*"', '', text)
        return text
    return re.sub(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', attr, block, flags=re.S)


def rewrite_xml(text, attrs, macros, ids, local_attrs, is_values):
    text = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    ids.update(re.findall(r'@\+?id/([\w.]+)', text))
    text = re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else '', text)
    if is_values:
        text = re.sub(r'<macro\s[^>]*>.*?</macro>', '', text, flags=re.S)
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*>[^<]*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
        text = re.sub(r'<item\s+name="android:(\w+)"[^>]*>.*?</item>',
                      lambda m: m.group(0) if m.group(1) in attrs else '', text, flags=re.S)
        text = re.sub(r'<declare-styleable\b.*?</declare-styleable>',
                      lambda m: fix_styleable(m.group(0), attrs, local_attrs), text, flags=re.S)
    return text


def main():
    main_aars = sorted(glob.glob(os.path.join(T, 'aars/main/*.aar')))
    names = {os.path.basename(p) for p in main_aars}
    test_aars = sorted(p for p in glob.glob(os.path.join(T, 'aars/all/*.aar')) if os.path.basename(p) not in names)
    digest = inputs_digest(main_aars, test_aars)
    stamp = os.path.join(T, 'resources.stamp')
    if os.path.exists(stamp) and open(stamp).read() == digest and os.path.exists(os.path.join(T, 'resources.ap_')):
        return
    for d in ['classes', 'test-classes', 'aar-res', 'r-src']:
        shutil.rmtree(os.path.join(T, d), ignore_errors=True)
    attrs = public_framework_attrs()
    packages, res_dirs, macros, files = set(APP_R_PACKAGES), [], {}, []
    for aar in main_aars + test_aars:
        dest = os.path.join(T, 'classes' if aar in main_aars else 'test-classes')
        lib = os.path.splitext(os.path.basename(aar))[0]
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                    extract_jar(z.read(name), dest)
            manifest = z.read('AndroidManifest.xml').decode()
            if 'R.txt' in z.namelist() and z.read('R.txt').strip():
                packages.add(re.search(r'package="([^"]+)"', manifest).group(1))
            res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
            for n in res:
                folder = n.split('/')[1]
                v = re.search(r'-v(\d+)(?:-|$)', folder)
                if v and int(v.group(1)) > 29:
                    continue
                data = z.read(n)
                if n.endswith('.xml'):
                    text = data.decode('utf-8')
                    for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S):
                        macros[m.group(1)] = m.group(2).strip()
                    files.append((os.path.join(T, 'aar-res', lib, n), text, folder.startswith('values')))
                else:
                    out = os.path.join(T, 'aar-res', lib, n)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    open(out, 'wb').write(data)
            if res:
                res_dirs.append(os.path.join(T, 'aar-res', lib, 'res'))
    ids, local_attrs = set(), set()
    app_res = os.path.join(ROOT, 'src/main/res')
    for p in glob.glob(os.path.join(app_res, '**/*.xml'), recursive=True):
        ids.update(re.findall(r'@\+?id/([\w.]+)', open(p).read()))
    for out, text, is_values in files:
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, 'w').write(rewrite_xml(text, attrs, macros, ids, local_attrs, is_values))
    gen = os.path.join(T, 'aar-res/generated/res/values')
    os.makedirs(gen, exist_ok=True)
    with open(os.path.join(gen, 'generated.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            f.write('  <item type="id" name="%s"/>\n' % i)
        for a in sorted(local_attrs):
            f.write('  <attr name="%s" format="reference|string|color|dimension|float|integer|boolean"/>\n' % a)
        f.write('</resources>\n')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-I', FRAMEWORK, '-S', app_res]
    for d in res_dirs + [os.path.dirname(gen)]:
        cmd += ['-S', d]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['--extra-packages', ':'.join(sorted(packages)), '-J', os.path.join(T, 'r-src'),
            '-F', os.path.join(T, 'resources.ap_')]
    os.makedirs(os.path.join(T, 'r-src'), exist_ok=True)
    subprocess.run(cmd, check=True)
    sources = glob.glob(os.path.join(T, 'r-src/**/*.java'), recursive=True)
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', os.path.join(T, 'classes')] + sources, check=True)
    open(stamp, 'w').write(digest)


if __name__ == '__main__':
    main()
