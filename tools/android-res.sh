#!/usr/bin/env bash
# Android build steps that plain Maven lacks (no Android SDK, no Gradle):
#   1. unpack the AARs that maven-dependency-plugin copied to <build>/aar-files/{main,test}
#   2. put their classes.jar (+ libs/*.jar) classes into target/classes resp. target/test-classes
#   3. aapt: R.java for the app package and for every AAR package with resources (R.txt
#      non-empty), plus <build>/resources.ap_ (resources.arsc, binary manifest, merged assets)
#      which Robolectric loads in binary resources mode (see test_config.properties)
# Usage: android-res.sh <basedir> <build dir> <classes dir> <test-classes dir>
# Env: JAR = path of the JDK jar tool, used only when unzip is missing (much slower)
set -euo pipefail
BASE=$1 OUT=$2 CLASSES=$3 TEST_CLASSES=$4
JAR=${JAR:-jar}
extract() { # extract <zip> <dir>
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$OUT/generated-sources/aapt
ASSETS=$OUT/merged-assets

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$OUT/aar" "$GEN" "$ASSETS"
mkdir -p "$GEN" "$ASSETS" "$CLASSES" "$TEST_CLASSES"

# 1 + 2
for scope in main test; do
  dest=$CLASSES; [ $scope = test ] && dest=$TEST_CLASSES
  for aar in "$OUT/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$OUT/aar/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    extract "$aar" "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$dest"; fi
    done
  done
done
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"

# 3
res_args=(-S "$BASE/src/main/res")   # first -S wins on duplicates: app resources first
packages=()
for dir in "$OUT"/aar/main/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
  if [ -d "$dir/assets" ]; then cp -R "$dir/assets/." "$ASSETS/"; fi
done
if [ -d "$BASE/src/main/assets" ]; then cp -R "$BASE/src/main/assets/." "$ASSETS/"; fi
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" -A "$ASSETS" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$OUT/resources.ap_"

# aapt also writes <pkg>/Manifest.java (for the app and every --extra-packages package) when
# the manifest declares <permission>s. They would clash with the hand-written
# earn.ads.earningads.Manifest, and nothing needs them: delete them all.
find "$GEN" -name Manifest.java -delete
