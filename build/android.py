#!/usr/bin/env python3
"""Run by Maven (generate-sources) from the project root, after copy-dependencies.

Puts each AAR's classes.jar and libs/*.jar on the class path (target/classes, or
target/test-classes for test-only AARs), makes R.java for the app and every AAR
package with one aapt (v1) call, and writes the file Robolectric reads to find
the manifest and the compiled resources.
"""
import io, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.britelin.ysbds'
T = os.path.abspath('target')
MANIFEST = os.path.abspath('src/main/AndroidManifest.xml')
ASSETS = os.path.abspath('src/main/assets')


def unpack_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name == 'META-INF/MANIFEST.MF' or name.endswith('module-info.class'):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(jar.read(name))


def fix_up(path, values):
    """aapt v1 reads what aapt2 wrote, after these changes."""
    with open(path, encoding='utf-8') as f:
        text = f.read()
    if values:
        text = re.sub(r'<id(\s)', r'<item type="id"\1', text).replace('</id>', '</item>')
        text = re.sub(r'<attr\s[^>]*name="android:[^>]*>',
                      lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    else:
        text = text.replace('"@id/', '"@+id/')
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def unpack_aar(aar, classes, res_root):
    """Unpacks the code; returns (res dir or None, package) for the main AARs."""
    name = os.path.splitext(os.path.basename(aar))[0]
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or re.fullmatch(r'libs/[^/]+\.jar', entry):
                unpack_jar(z.read(entry), classes)
        if res_root is None:
            return None
        package = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
        res = os.path.join(res_root, name)
        for entry in z.namelist():
            if not entry.startswith('res/') or entry.endswith('/'):
                continue
            path = os.path.join(res, entry[4:])
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(z.read(entry))
            if entry.endswith('.xml'):
                fix_up(path, entry.split('/')[1].startswith('values'))
    return (res if os.path.isdir(res) else None), package


def main():
    main_dir, test_dir = os.path.join(T, 'aar/main'), os.path.join(T, 'aar/test')
    res_root = os.path.join(T, 'aar-res')
    shutil.rmtree(res_root, ignore_errors=True)
    main_aars = sorted(os.listdir(main_dir)) if os.path.isdir(main_dir) else []
    res_dirs, packages = [], []
    for aar in main_aars:
        res, package = unpack_aar(os.path.join(main_dir, aar), os.path.join(T, 'classes'), res_root)
        if res:
            res_dirs.append(res)
        if package != APP_PACKAGE and package not in packages:
            packages.append(package)
    if os.path.isdir(test_dir):
        for aar in sorted(set(os.listdir(test_dir)) - set(main_aars)):
            unpack_aar(os.path.join(test_dir, aar), os.path.join(T, 'test-classes'), None)

    r_dir, apk = os.path.join(T, 'generated-sources/r'), os.path.join(T, 'resources.ap_')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-I', FRAMEWORK, '-S', 'src/main/res']
    for res in res_dirs:
        cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    cmd += ['--extra-packages', ':'.join(packages), '-J', r_dir, '-F', apk]
    if subprocess.call(cmd):
        sys.exit('aapt failed')

    config = os.path.join(T, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\nandroid_merged_assets={ASSETS}\n'
                f'android_resource_apk={apk}\nandroid_custom_package={APP_PACKAGE}\n')
    os.makedirs(os.path.join(T, 'tmp'), exist_ok=True)


main()
