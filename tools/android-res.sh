#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) as: android-res.sh <basedir> <build-dir>
# Expects the AARs in <build-dir>/aar/main (app) and <build-dir>/aar/test (test-only), put there by
# maven-dependency-plugin. Does what the Android Gradle plugin would do for a unit-test build:
#   1. unpack every AAR; its classes.jar and libs/*.jar go into target/classes (test AARs: target/test-classes),
#      so they are on both the compile and the test class path;
#   2. link the app's res/ and every AAR's res/ with aapt (v1, Debian) against framework-res.apk (API 29):
#      R.java for the app package and for every library package, and a resource APK with the assets;
#   3. write com/android/tools/test_config.properties, the file Robolectric reads to find the resource APK.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T=${2:-$BASE/target}
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=kz.ab.exchangerateuniversal

# --- 0. aapt, framework-res.apk and unzip (Debian packages), installed when missing ---
NEED=()
command -v aapt >/dev/null 2>&1 || NEED+=(aapt)
[ -f "$FW" ] || NEED+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || NEED+=(unzip)
if [ ${#NEED[@]} -gt 0 ]; then
  echo "[android-res] installing ${NEED[*]} with apt-get"
  SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO="sudo"
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq "${NEED[@]}" >/dev/null
fi

# --- 1. unpack AARs ---
X=$T/aar-unpacked
rm -rf "$X" "$T/generated-sources/aapt"
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt"
RES_ARGS=()
PKGS=()
unpack() { # $1 = aar, $2 = where its classes go; prints nothing
  local aar=$1 dest=$2 name d
  name=$(basename "$aar" .aar)
  d=$X/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$dest"; fi
  if [ -d "$d/libs" ]; then
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
  fi
}
shopt -s nullglob
# aapt: the first -S wins when two folders define the same resource, so keep the order of the
# <artifactItem> list in pom.xml (libraries before the libraries they use); the app's res/ comes first of all
MAIN_AARS=()
while read -r a; do
  for f in "$T"/aar/main/"$a"-[0-9]*.aar; do MAIN_AARS+=("$f"); done
done < <(sed -n 's:.*<artifactItem>.*<artifactId>\([^<]*\)</artifactId>.*:\1:p' "$BASE/pom.xml")
for f in "$T"/aar/main/*.aar; do
  case " ${MAIN_AARS[*]} " in *" $f "*) ;; *) MAIN_AARS+=("$f") ;; esac
done
for aar in "${MAIN_AARS[@]}"; do
  unpack "$aar" "$T/classes"
  d=$X/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  # a library's classes use <its package>.R (which also holds the ids of its dependencies' resources)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
for aar in "$T"/aar/test/*.aar; do
  [ -e "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v -x "$APP_PKG" | sort -u | paste -sd: -)

# --- 2. aapt ---
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/aapt" \
  --output-text-symbols "$T" \
  -F "$T/resources.ap_"
{ set +x; } 2>/dev/null

# --- 3. Robolectric build-system API ---
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "[android-res] ${#MAIN_AARS[@]} AARs, $(( ${#RES_ARGS[@]} / 2 )) res folders, R for: $APP_PKG:$EXTRA"
