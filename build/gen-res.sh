#!/bin/bash
# Resource step of the Maven build (generate-sources), run from the repo root:
#   bash build/gen-res.sh <android-all jar>
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files, rewrites what Debian's aapt (v1)
# rejects, builds a shim of the SDK 35 public resources that framework-res (API 29) lacks, runs aapt to write
# R.java (app + every AAR package that has resources) and target/robolectric/resources.apk, and unzips the
# AARs' classes into target/classes.
set -euo pipefail

ANDROID_ALL=${1:?android-all jar}
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. unpack AARs (again only when the set of AARs changed)
stamp=$( (cd $T/aar-files && ls -l --time-style=+ *.aar) | md5sum | cut -d' ' -f1)
if [ "$(cat $T/aars/.stamp 2>/dev/null)" != "$stamp" ]; then
    rm -rf $T/aars $T/classes/.aar-stamp
    mkdir -p $T/aars
    for f in $T/aar-files/*.aar; do
        d=$T/aars/$(basename "$f" .aar)
        mkdir -p "$d" && unzip -q -o "$f" -d "$d"
        [ -d "$d/res" ] || continue
        # values: <id name=x/> ; 30% dimens ; android: attrs with a format inside declare-styleable ; macros
        find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
            s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
            s{<id name="([^"]+)">\s*</id>}{<item type="id" name="$1"/>}g;
            s{<dimen name="([^"]+)">([-0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
            s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
            s{<attr\s+format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;'
        if grep -rqs '<macro ' "$d/res"; then
            perl -e '
                my (%m, @files);
                use File::Find; find(sub { push @files, $File::Find::name if /\.xml$/ }, $ARGV[0]);
                for my $f (@files) { local $/; open my $h, "<", $f; my $t = <$h>;
                    while ($t =~ m{<macro name="([^"]+)">(.*?)</macro>}gs) { $m{$1} = $2 } }
                for my $f (@files) { local $/; open my $h, "<", $f; my $t = <$h>; my $o = $t;
                    $t =~ s{\s*<macro name="[^"]+">.*?</macro>}{}gs;
                    for (1..5) { $t =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge }
                    if ($t ne $o) { open my $w, ">", $f; print $w $t } }' "$d/res"
        fi
        # layouts: @id/x used before its @+id/x
        find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
    done
    echo "$stamp" > $T/aars/.stamp
fi
rm -rf $T/aar-files   # copy-dependencies never deletes: a stale AAR would break aapt

# 2. shim: package "android" holding the SDK 35 public resources that framework-res lacks (ids from android-all)
SHIM=$T/shim/shim.apk
if [ ! -f $SHIM ]; then
    rm -rf $T/shim && mkdir -p $T/shim/cls $T/shim/res/values
    unzip -q -o "$ANDROID_ALL" 'android/R$*.class' -d $T/shim/cls
    classes=$(cd $T/shim/cls && ls android/ | sed -n 's/^R\$\([a-z]*\)\.class$/android.R$\1/p' | grep -v styleable)
    javap -constants -cp $T/shim/cls $classes > $T/shim/r35.txt
    aapt dump resources $FW > $T/shim/fw.txt
    python3 - $T/shim <<'EOF'
import re, sys
d = sys.argv[1]
have = set()
for l in open(d + '/fw.txt'):
    m = re.match(r'\s*spec resource 0x[0-9a-f]+ android:([a-z]+)/([^:]+):', l)
    if m: have.add((m.group(1), m.group(2).replace('.', '_')))
dummy = {'attr': '<attr name="%s" format="reference|string|color|boolean|integer|float|dimension|fraction"/>',
         'id': '<item type="id" name="%s"/>', 'color': '<color name="%s">#00000000</color>',
         'dimen': '<dimen name="%s">0dp</dimen>', 'string': '<string name="%s">x</string>',
         'bool': '<bool name="%s">false</bool>', 'integer': '<integer name="%s">0</integer>',
         'drawable': '<drawable name="%s">#00000000</drawable>', 'array': '<array name="%s"/>',
         'style': '<style name="%s" parent=""/>'}
pub, defs, cls = [], [], None
for l in open(d + '/r35.txt'):
    m = re.match(r'.*class android\.R\$(\w+)', l)
    if m: cls = m.group(1); continue
    m = re.match(r'\s*public static final int (\w+) = (-?\d+);', l)
    if not m or (cls, m.group(1)) in have or cls not in dummy: continue
    name = m.group(1).replace('_', '.') if cls == 'style' else m.group(1)
    pub.append('<public type="%s" name="%s" id="0x%08x"/>' % (cls, name, int(m.group(2)) & 0xffffffff))
    defs.append(dummy[cls] % name)
open(d + '/res/values/public.xml', 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(pub))
open(d + '/res/values/values.xml', 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(defs))
open(d + '/AndroidManifest.xml', 'w').write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
EOF
    aapt package -f -x -M $T/shim/AndroidManifest.xml -S $T/shim/res -F $SHIM.tmp
    mv $SHIM.tmp $SHIM
fi

# 3. aapt: R.java for the app and each AAR package with resources, and the resources apk for Robolectric
RES=(-S src/main/res)
PKGS=()
for d in $T/aars/*/; do
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
for d in $T/aars/*/assets; do [ -d "$d" ] && ASSETS+=(-A "$d"); done   # e.g. libphonenumber's metadata
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/robolectric
aapt package -f -m --no-crunch --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
    -I $FW -I $SHIM -J $T/generated-sources/r -F $T/robolectric/resources.apk \
    2>&1 | { grep -v -e 'ResourceType W .*entry' -e 'Package not found for resource #010' || true; } >&2
# the app's R without its javadoc, then the same class for each library package (aapt's --extra-packages
# writes identical copies, only slower)
APP_R=$(find $T/generated-sources/r -name R.java)
perl -0pi -e 's{/\*.*?\*/}{}gs; s{\n\s*\n}{\n}g' "$APP_R"
for p in "${PKGS[@]}"; do
    [ -n "$p" ] && [ ! -f "$T/generated-sources/r/${p//.//}/R.java" ] || continue
    mkdir -p "$T/generated-sources/r/${p//.//}"
    sed "s/^package .*;/package $p;/" "$APP_R" > "$T/generated-sources/r/${p//.//}/R.java"
done

# 4. AAR classes onto the class paths (target/classes)
if [ "$(cat $T/classes/.aar-stamp 2>/dev/null)" != "$stamp" ]; then
    mkdir -p $T/classes
    for d in $T/aars/*/; do
        for j in "$d"classes.jar "$d"libs/*.jar; do
            [ -f "$j" ] && unzip -q -o "$j" -d $T/classes
        done
    done
    rm -f $T/classes/META-INF/MANIFEST.MF
    echo "$stamp" > $T/classes/.aar-stamp
fi
