#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes on the class
# path (target/classes), lets Debian's aapt (v1) link their resources with the
# app's own into target/resources.ap_ and the R classes, and writes the file
# that points Robolectric at them.
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
t="$base/target"
manifest="$base/src/main/AndroidManifest.xml"
framework=/usr/share/android-framework-res/framework-res.apk
# R packages that the code imports, besides the manifest's own.
code_packages="com.velmebex.backyard.attendance com.velmebex.backyard com.velmebex com.velmebex.core
com.velmebex.core.net com.velmebex.express.web com.velmebex.express.changhost res resources widget app.widget.config com.huawei.hms.scankit"

mkdir -p "$t/aar-unpacked" "$t/aar-res" "$t/classes" "$t/generated-sources/r"
packages=""
res_args=()
[ -d "$base/src/main/res" ] && res_args+=(-S "$base/src/main/res")
for aar in "$t"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$t/aar-unpacked/$name"
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      cp -r "$dir/res" "$t/aar-res/$name"
      # aapt v1 rejects some resources as AARs ship them: rewrite the copies.
      find "$t/aar-res/$name" -path '*/values*/*.xml' -exec perl -0pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
         s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)/$1$2/g;
         s/(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g' {} +
      find "$t/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
    touch "$dir/.done"
  fi
  [ -d "$t/aar-res/$name" ] && res_args+=(-S "$t/aar-res/$name")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
# bga-refreshlayout 1.1.7 is built on the support library: its classes get androidx names.
python3 "$base/scripts/jetify.py" "$t/classes/cn/bingoogolapple"
for p in $code_packages; do packages="$packages:$p"; done

aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo "-A $base/src/main/assets" ) \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "${packages#:}" \
  -F "$t/resources.ap_"

app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$app_package
PROPS
