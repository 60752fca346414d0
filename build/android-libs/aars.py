#!/usr/bin/env python3
"""Unpack the AARs: each into aardir/<name>/, and its classes.jar and libs/*.jar into classesdir.
Then rewrite their res/values*.xml so that aapt v1 accepts them.
usage: aars.py aarfiles aardir classesdir"""
import sys, re, os, glob, zipfile, io
src, aardir, classes = sys.argv[1:4]
for f in sorted(glob.glob(os.path.join(src, '*.aar'))):
    dest = os.path.join(aardir, os.path.basename(f)[:-4])
    with zipfile.ZipFile(f) as z:
        z.extractall(dest)
        for n in z.namelist():
            if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(z.read(n))) as j:
                    for e in j.namelist():
                        if not e.endswith('/') and e != 'META-INF/MANIFEST.MF':
                            j.extract(e, classes)
ID = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ID2 = re.compile(r'<id\s+name="([^"]+)"\s*>\s*</id>')
# format on android: attrs inside declare-styleable
AFMT = re.compile(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")')
AFMT2 = re.compile(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"')
tot = {}
for root in glob.glob(os.path.join(aardir, '*', 'res')):
    for f in glob.glob(os.path.join(root, 'values*', '*.xml')):
        s = open(f, encoding='utf-8').read(); o = s
        s, n1 = ID.subn(r'<item type="id" name="\1"/>', s)
        s, n1b = ID2.subn(r'<item type="id" name="\1"/>', s)
        s, n2 = AFMT.subn(r'\1\2', s)
        s, n3 = AFMT2.subn(r'\1', s)
        if s != o:
            open(f, 'w', encoding='utf-8').write(s)
            for k, n in (('id', n1 + n1b), ('android-attr-format', n2 + n3)):
                if n: tot[k] = tot.get(k, 0) + n
    for f in glob.glob(os.path.join(root, 'layout*', '*.xml')):
        s = open(f, encoding='utf-8').read()
        s2, n = re.subn(r'="@id/', '="@+id/', s)
        if n:
            open(f, 'w', encoding='utf-8').write(s2); tot['layout-@id'] = tot.get('layout-@id', 0) + n
print('fixres:', tot)
