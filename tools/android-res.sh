#!/usr/bin/env bash
# Android resource step for a Maven build (run by exec-maven-plugin at generate-sources).
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
# Expects maven-dependency-plugin (copy-dependencies, includeTypes=aar) to have copied every AAR to $2/aar-files/.
# 0. unzips each AAR into target/aar/<groupId.artifactId>/
# 1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes -> on compile + test class path
# 2. runs aapt (Android 10, Debian package) on src/main/res + every AAR's res -> R.java + resources.ap_
# 3. writes com/android/tools/test_config.properties so Robolectric finds manifest + resources.ap_
set -euo pipefail
BASE=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2" && cd "$2" && pwd)
AAR_DIR="$OUT/aar"
GEN="$OUT/generated-sources/r"
CLASSES="$OUT/classes"
TESTCFG="$OUT/test-classes/com/android/tools"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APK="$OUT/resources.ap_"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$GEN" "$CLASSES" "$TESTCFG"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

res_args=(-S "$BASE/src/main/res")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
pkgs=()
shopt -s nullglob
rm -rf "$AAR_DIR"   # re-extract every time (a few seconds): version changes are always picked up
for f in "$OUT"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  {
    mkdir -p "$AAR_DIR/$n"; unzip -q -o "$f" -d "$AAR_DIR/$n"
    # aapt2-era syntax that Android 10's aapt (v1) rejects, rewritten to the equivalent v1 form:
    #   <id name="x"/>                         -> <item type="id" name="x"/>
    #   <attr format="float" name="android:x"/> -> <attr name="android:x"/>  (v1: "already been defined")
    for v in "$AAR_DIR/$n"/res/values*/*.xml; do
      sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
             -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' "$v"
    done
    #   attribute="@id/x" in layouts etc. (aapt2 resolves forward refs, v1 does not) -> "@+id/x"
    for x in "$AAR_DIR/$n"/res/*/*.xml; do
      case "$x" in */values*/*) ;; *) sed -i 's#"@id/#"@+id/#g' "$x" ;; esac
    done
  }
done
for d in "$AAR_DIR"/*/; do
  d=${d%/}
  # classes
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$CLASSES"
  for j in "$d"/libs/*.jar; do unzip -q -o "$j" -d "$CLASSES"; done
  # resources
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then asset_args+=(-A "$d/assets"); fi
  # an R class is needed only for AARs that have symbols (non-empty R.txt; old AARs without R.txt: any res/)
  needs_r=0
  if [ -f "$d/R.txt" ]; then [ -s "$d/R.txt" ] && needs_r=1
  elif [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then needs_r=1; fi
  if [ $needs_r = 1 ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
cmd=(aapt package -f -m --auto-add-overlay
  -M "$MANIFEST"
  -I "$FRAMEWORK"
  "${res_args[@]}" "${asset_args[@]}"
  -J "$GEN"
  -F "$APK")
[ -n "$extra" ] && cmd+=(--extra-packages "$extra")
if ! "${cmd[@]}"; then
  echo "aapt failed; command was:" >&2; printf '%q ' "${cmd[@]}" >&2; echo >&2
  exit 1
fi
[ -n "${VERBOSE_AAPT:-}" ] && { printf '%q ' "${cmd[@]}"; echo; }

cat > "$TESTCFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
PROPS
