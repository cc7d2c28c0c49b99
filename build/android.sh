#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that Maven resolved (their
# classes onto the compile and test class paths), then runs aapt for R and the compiled
# resources that Robolectric reads through com/android/tools/test_config.properties.
# Usage: bash build/android.sh <framework-res.apk>
set -euo pipefail
framework=$1
t=target
# Nothing to do when the resources, the manifest and the AAR lists are as at the last run.
stamp=$( (cat "$t"/aar-*.txt; find src/main/res src/main/AndroidManifest.xml -type f -printf '%p %s %T@\n' | sort) | md5sum)
[ -f "$t/resources.ap_" ] && [ "$(cat "$t/android.stamp" 2>/dev/null)" = "$stamp" ] && exit 0
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/generated-test-config/com/android/tools"

unpack() { # list-file class-dir
    local n=0 aar dir jar
    for aar in $(tr ':' ' ' < "$1"); do
        n=$((n + 1)); dir="$t/aar/$(basename "$2")-$n"
        mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        echo "$dir"
    done
}

res=(-S src/main/res) packages=()
for dir in $(unpack "$t/aar-main.txt" "$t/classes"); do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
[ -f "$t/aar-test.txt" ] && unpack "$t/aar-test.txt" "$t/test-classes" > /dev/null

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res[@]}" "${assets[@]}" -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"

cat > "$t/generated-test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.calvalia.hycoin
PROPS
echo "$stamp" > "$t/android.stamp"
