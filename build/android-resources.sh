#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, resources for aapt) and compiles
# the app's and libraries' resources with Debian's aapt into R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes"
res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$T/classes"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -name '*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
# MathJax 2 for the formula views, taken from the npm registry's mathjax package (not committed).
if [ ! -f src/main/assets/MathJax/MathJax.js ]; then
  mkdir -p "$T/mathjax" && (cd "$T/mathjax" && npm pack -q mathjax@2.7.9 >/dev/null && tar xzf mathjax-2.7.9.tgz)
  mkdir -p src/main/assets/MathJax/jax/output src/main/assets/MathJax/jax/input
  p="$T/mathjax/package"
  cp -r "$p/MathJax.js" "$p/extensions" src/main/assets/MathJax/
  cp -r "$p/jax/element" src/main/assets/MathJax/jax/
  cp -r "$p/jax/input/TeX" src/main/assets/MathJax/jax/input/
  cp -r "$p/jax/output/SVG" "$p/jax/output/PreviewHTML" src/main/assets/MathJax/jax/output/
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"
