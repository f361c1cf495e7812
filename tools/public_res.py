#!/usr/bin/env python3
"""Build step: pins every resource under the given res folder to the id that the tracked R.java
gives it, by writing values/public.xml and values/ids.xml into that folder (a copy made by the
build). A resource that R.java lacks stops the build."""
import os, re, sys

r_java, res = sys.argv[1], sys.argv[2]
ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.match(r"\s*public static final int (\w+) = (0x[0-9a-fA-F]+);", line)
    if m and kind:
        ids.setdefault(kind, {})[m.group(1)] = m.group(2)

found = set(("id", name) for name in ids.get("id", {}))
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    for entry in sorted(os.listdir(os.path.join(res, folder))):
        if kind != "values":
            found.add((kind, entry.split(".")[0]))
            continue
        text = open(os.path.join(res, folder, entry), encoding="utf-8").read()
        for tag, attrs in re.findall(r"<(string|color|dimen|style|integer|bool|string-array|integer-array|array|item)\b([^>]*)>", text):
            name = re.search(r'name="([^"]+)"', attrs)
            if tag == "item":
                tag = (re.search(r'type="([^"]+)"', attrs) or [None, None])[1]
                if not tag:
                    continue
            elif tag.endswith("array"):
                tag = "array"
            found.add((tag, name.group(1)))

missing = sorted("%s/%s" % f for f in found if f[1] not in ids.get(f[0], {}))
if missing:
    sys.exit("resources that R.java lacks: " + ", ".join(missing))
with open(os.path.join(res, "values", "ids.xml"), "w", encoding="utf-8") as out:
    out.write("<resources>\n")
    out.writelines('    <item type="id" name="%s"/>\n' % n for n in sorted(ids.get("id", {})))
    out.write("</resources>\n")
with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write("<resources>\n")
    out.writelines('    <public type="%s" name="%s" id="%s"/>\n' % (k, n, ids[k][n]) for k, n in sorted(found))
    out.write("</resources>\n")
