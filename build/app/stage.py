#!/usr/bin/env python3
"""Copies the app's sources into the build, leaving out the files that left-out.txt lists
(one path below src/main/java a line; '#' starts a comment).
usage: stage.py <src/main/java> <left-out.txt> <dest>"""
import os, shutil, sys
src, listing, dest = sys.argv[1:4]
left_out = {l.split('#')[0].strip() for l in open(listing)} - {''}
shutil.rmtree(dest, ignore_errors=True)
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if rel not in left_out:
            os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(root, f), os.path.join(dest, rel))
