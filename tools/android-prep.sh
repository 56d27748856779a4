#!/usr/bin/env bash
# Usage: android-prep.sh <basedir> <build-dir> <app-package> [AAR names whose res/ to leave out...]
# Explodes the AARs' classes into the class folders and runs aapt once for R.java and the resource package.
set -euo pipefail
base=$1; build=$2; pkg=$3; shift 3; skipres=" $* "
framework=/usr/share/android-framework-res/framework-res.apk
libres=(); extra=()
explode() { # $1 = folder of .aar files, $2 = class output folder, $3 = take resources (yes/no)
  local aar name dir j
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$build/aar/$name"
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
    # aapt1 does not know aapt2's short <id name="x"/> form
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    if [ "$3" = yes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      case "$skipres" in *" $name "*) ;; *) libres+=(-S "$dir/res") ;; esac
      extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
explode "$build/aars/main" "$build/classes" "${WITH_LIB_RES:-yes}"
explode "$build/aars/test" "$build/test-classes" no
mkdir -p "$build/generated-sources/r" "$build/robolectric"
args=(package -f -m --auto-add-overlay
      -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${libres[@]}"
      -I "$framework" -J "$build/generated-sources/r" -F "$build/robolectric/resources.ap_")
if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi
if [ ${#extra[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")"); fi
echo "aapt ${args[*]}"
aapt "${args[@]}"
# Robolectric (binary resource mode) finds the app's resources through this file:
cfg="$build/test-classes/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/robolectric/resources.ap_
android_custom_package=$pkg
CFG
