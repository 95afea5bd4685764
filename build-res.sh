#!/usr/bin/env bash
# Android resources for a Maven build, with Debian's aapt (v1).
#  1. unpacks every AAR Maven resolved (lists written by dependency:build-classpath)
#  2. puts their classes.jar (+ libs/*.jar) on the class path by unzipping them into
#     target/classes (compile/runtime AARs) or target/test-classes (test AARs)
#  3. compiles app res + all AAR res into one resource APK (+ assets) and writes R.java
#     for the app package and, with the same ids, for every AAR's package.
#
# usage: build-res.sh BASEDIR BUILD_DIR APP_PACKAGE APK_NAME
# reads: BUILD_DIR/aar/main.cp  AARs of scope compile+runtime, in Maven's resolution order
#        BUILD_DIR/aar/test.cp  AARs of scope test
# env:   AAPT (default aapt), ANDROID_FRAMEWORK_RES (default Debian's API-29 framework-res.apk)
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3; APK=$4
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARDIR=$OUT/aar

# unpack the AARs listed in $1, unzip their jars into $2, print the unpacked dirs in order
unpack() {
  local cp=$1 dest=$2 aar name dir jar
  mkdir -p "$dest"
  [ -s "$cp" ] || return 0
  { tr ':' '\n' < "$cp"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$AARDIR/$name
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      # AARs are built by aapt2, whose values files may use <id name="x"/>; aapt v1 wants <item type="id" .../>
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
          sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      fi
      touch "$dir/.unpacked"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    echo "$dir"
  done
}

unpack "$AARDIR/main.cp" "$OUT/classes" > "$AARDIR/main.dirs"
unpack "$AARDIR/test.cp" "$OUT/test-classes" > "$AARDIR/test.dirs"
mapfile -t MAIN_AARS < "$AARDIR/main.dirs"

# -S order = precedence (first wins): app res, then AARs in Maven order (dependents first)
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for dir in "${MAIN_AARS[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$PKG" ]; then PKGS+=("$p"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)

GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"

CMD=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors
  -M "$BASE/src/main/AndroidManifest.xml"
  "${RES_ARGS[@]}" -A "$BASE/src/main/assets" -I "$FRAMEWORK")
if [ -n "$EXTRA" ]; then CMD+=(--extra-packages "$EXTRA"); fi
CMD+=(-J "$GEN" -F "$OUT/$APK")
echo "${CMD[*]}"
"${CMD[@]}"
