#!/usr/bin/env bash
# Builds the Android side that Maven can't: unpacks the AARs' classes onto the class paths,
# compiles the resources with aapt (R for the app and every library package) and tells
# Robolectric where the manifest and the resource apk are.
# Usage (run by Maven in generate-sources): bash android-resources.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
target=target
rm -rf $target/aars/unpacked $target/generated-sources/r
res_args=()
packages=()
for aar in $target/aars/test/*/*.aar; do
    name=$(basename "$aar" .aar)
    out=$target/aars/unpacked/$name
    mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    # AARs that only the tests bring go on the test class path
    classes=$target/test-classes
    if [ -e $target/aars/main/*/"$name.aar" ]; then
        classes=$target/classes
        if [ -d "$out/res" ]; then
            res_args+=(-S "$out/res")
        fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
    fi
    mkdir -p $classes
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $classes -x 'META-INF/*'
    done
done
mkdir -p $target/generated-sources/r $target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $target/generated-sources/r -F $target/resources.ap_
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.weldetor.handyman
PROPS
