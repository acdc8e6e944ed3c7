#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, resources for aapt) and compiles
# the app's and libraries' resources with Debian's aapt into R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-target}
rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar-unpacked" "$target/generated-sources/r" "$target/classes"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/classes"; fi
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
  mkdir -p "$target/mathjax" && (cd "$target/mathjax" && npm pack -q mathjax@2.7.9 >/dev/null && tar xzf mathjax-2.7.9.tgz)
  mkdir -p src/main/assets/MathJax/jax/output src/main/assets/MathJax/jax/input
  mathjax="$target/mathjax/package"
  cp -r "$mathjax/MathJax.js" "$mathjax/extensions" src/main/assets/MathJax/
  cp -r "$mathjax/jax/element" src/main/assets/MathJax/jax/
  cp -r "$mathjax/jax/input/TeX" src/main/assets/MathJax/jax/input/
  cp -r "$mathjax/jax/output/SVG" "$mathjax/jax/output/PreviewHTML" src/main/assets/MathJax/jax/output/
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
