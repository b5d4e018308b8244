#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars (their classes onto the
# class paths), then runs Debian's aapt over the app's and the libraries' resources: R classes
# into target/generated-sources/r, the resource apk Robolectric loads into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
mkdir -p "$t/classes" "$t/test-classes" "$t/unpacked" "$t/generated-sources/r"

unpack() { # aar, classes folder
    local name dir
    name=$(basename "$1" .aar)
    dir=$t/unpacked/$name
    if [ ! -e "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$1" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qqo "$jar" -d "$2"
        done
        touch "$dir/.done"
    fi
}

res=(-S "$base/src/main/res")
packages=()
for aar in "$t"/aars/compile/*.aar; do
    unpack "$aar" "$t/classes"
    dir=$t/unpacked/$(basename "$aar" .aar)
    [ -f "$dir/R.txt" ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    # androidx 1.0.0 repeats the support library's resources: keep its classes and R, not its res.
    case $(basename "$aar") in androidx.*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
for aar in "$t"/aars/test/*.aar; do
    [ -e "$aar" ] && unpack "$aar" "$t/test-classes"
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$base/src/main/assets" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
PROPS

# The app keeps its own Manifest.java with the permission that aapt writes again from the manifest.
rm -f "$t/generated-sources/r/com/evvevio/app/Manifest.java"
