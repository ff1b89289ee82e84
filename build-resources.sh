#!/bin/sh
# Run by Maven at generate-sources: puts the AARs' classes on the class path and has aapt make
# R.java and target/resources.ap_ from the app's resources and the libraries'.
set -e
cd "$(dirname "$0")"
out=target
res_args=""
packages=""
for aar in "$out"/aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
    done
    if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
        res_args="$res_args -S $dir/res"
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="${packages:+$packages:}$package"
    fi
done
rm -rf "$out/gen"
mkdir -p "$out/gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res_args \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/gen" -F "$out/resources.ap_" --extra-packages "$packages"
