#!/usr/bin/env bash
# Stands in for the Android Gradle Plugin, for a Maven build whose Android host is Robolectric.
# Maven runs it in generate-sources, after maven-dependency-plugin has copied the AARs to
#   target/aar/main (compile + runtime scope) and target/aar/test (test scope).
# It
#   1. puts each AAR's classes.jar (and libs/*.jar) on the class path by extracting them into
#      target/classes (main) or target/test-classes (test) - Maven itself leaves AARs off it;
#   2. copies each AAR's res/ to target/aar-res, rewriting the little aapt2-only syntax that
#      Debian's aapt (v1, API 29) rejects;
#   3. runs aapt: R.java for the app and, with --extra-packages, for every AAR's package (library
#      code reads its own R at run time), into target/generated-sources/aapt, and the resource
#      APK target/android/resources.ap_ (manifest + compiled resources) that Robolectric loads;
#   4. writes target/test-classes/com/android/tools/test_config.properties, which Robolectric
#      reads to find the manifest and the resource APK.
# usage: prepare-android.sh BASEDIR [FRAMEWORK_APK] [APP_PACKAGE] [COMPILE_SDK]
# Needs: aapt, android-framework-res (Debian packages), unzip.
set -euo pipefail

BASEDIR=${1:?basedir}
FRAMEWORK=${2:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=${3:-}
COMPILE_SDK=${4:-35}   # the API of the android-all we compile against
T="$BASEDIR/target"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "prepare-android: '$tool' not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "prepare-android: $FRAMEWORK not found (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$T/src-main" "$T/aar-unpacked" "$T/aar-res" "$T/generated-sources/aapt" "$T/android"
mkdir -p "$T/aar-unpacked" "$T/aar-res" "$T/generated-sources/aapt" "$T/android" "$T/classes" "$T/test-classes"
: > "$T/aar-unpacked/classes.lst"

# Attributes of the framework aapt links against; a library attribute android:X missing there
# (e.g. android:lStar, API 31) gets declared locally as android_X, which keeps the R field name
# (Styleable_android_X) that the library's code reads.
FRAMEWORK_ATTRS="$T/android/framework-attrs.txt"
aapt dump resources "$FRAMEWORK" 2>/dev/null \
  | sed -nE 's/^ +spec resource 0x[0-9a-f]+ android:attr\/([A-Za-z0-9_]+):.*/\1/p' | sort -u > "$FRAMEWORK_ATTRS"

RES_ARGS=()
PACKAGES=()
for scope in main test; do
  case $scope in main) dest="$T/classes" ;; test) dest="$T/test-classes" ;; esac
  shopt -s nullglob
  for aar in "$T/aar/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    u="$T/aar-unpacked/$name"
    mkdir -p "$u"
    unzip -q -o "$aar" -d "$u"
    for jar in "$u/classes.jar" "$u"/libs/*.jar; do
      if [ -f "$jar" ]; then
        unzip -q -o "$jar" -d "$dest"
        { unzip -Z1 "$jar" 2>/dev/null || true; } | sed -n "s|\.class\$|.class $name|p" >> "$T/aar-unpacked/classes.lst"
      fi
    done
    # what AGP's checkAarMetadata does: refuse a library built for a newer compileSdk
    meta="$u/META-INF/com/android/build/gradle/aar-metadata.properties"
    if [ -f "$meta" ]; then
      min=$(sed -nE 's/^minCompileSdk=([0-9]+).*/\1/p' "$meta")
      if [ -n "$min" ] && [ "$min" -gt "$COMPILE_SDK" ]; then
        echo "prepare-android: $name needs compileSdk $min, android-all here is API $COMPILE_SDK" >&2; exit 1
      fi
    fi
    pkg=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$u/AndroidManifest.xml" | head -1)
    # a library whose R.txt is empty has no resources of its own, so its code reads no R
    if [ -n "$pkg" ] && [ -s "$u/R.txt" ]; then PACKAGES+=("$pkg"); fi
    if [ -d "$u/res" ] && [ -n "$(ls -A "$u/res")" ]; then
      mkdir -p "$T/aar-res/$name"
      cp -r "$u/res" "$T/aar-res/$name/res"
      RES_ARGS+=(-S "$T/aar-res/$name/res")
    fi
  done
  shopt -u nullglob
done

# what AGP's checkDuplicateClasses does: two AARs with the same class means a version mix-up
dups=$(cut -d' ' -f1 "$T/aar-unpacked/classes.lst" | sort | uniq -d | head -5)
if [ -n "$dups" ]; then
  echo "prepare-android: classes in more than one AAR:" >&2
  for c in $dups; do grep "^$c " "$T/aar-unpacked/classes.lst" >&2; done
  exit 1
fi

# aapt2-only syntax -> aapt syntax
find "$T/aar-res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
# declare-styleable entries naming framework attributes newer than the framework we link against
for attr in $(grep -rhoE '<attr name="android:[A-Za-z0-9_]+"[[:space:]]*/>' "$T/aar-res" \
                | sed -E 's/.*android:([A-Za-z0-9_]+).*/\1/' | sort -u); do
  if ! grep -qx "$attr" "$FRAMEWORK_ATTRS"; then
    find "$T/aar-res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      "s#<attr name=\"android:$attr\"[[:space:]]*/>#<attr name=\"android_$attr\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>#g"
  fi
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$BASEDIR/src/main/res" "${RES_ARGS[@]}" \
  "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/aapt" \
  --extra-packages "$EXTRA" \
  -F "$T/android/resources.ap_"

# Robolectric (4.18.1 reads android_merged_manifest, android_resource_apk, android_custom_package)
mkdir -p "$T/test-classes/com/android/tools"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$T/android/resources.ap_"
  if [ -n "$APP_PACKAGE" ]; then echo "android_custom_package=$APP_PACKAGE"; fi
} > "$T/test-classes/com/android/tools/test_config.properties"
