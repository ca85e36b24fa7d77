#!/usr/bin/env bash
# Maven's generate-sources step: puts the classes of the AAR dependencies on the class paths,
# links the app's and the AARs' resources with Debian's aapt2 into R classes and a resource APK,
# and tells Robolectric where they are. Needs the aapt and android-framework-res packages.
set -euo pipefail
T=$PWD/target
PKG=gr.brivetia.crm_android
rm -rf "$T/aar/unpacked" "$T/aar/flat" "$T/generated-sources/r"
mkdir -p "$T/aar/unpacked" "$T/aar/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"

# Unzips an AAR and its jars; the classes go to the folder given.
unpack() {
    local d="$T/aar/unpacked/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    return 0
}

overlays=() packages=()
for aar in "$T"/aar/main/*.aar; do
    unpack "$aar" "$T/classes"
    d="$T/aar/unpacked/$(basename "$aar" .aar)"
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        aapt2 compile --dir "$d/res" -o "$T/aar/flat/$(basename "$aar" .aar).zip"
        overlays+=(-R "$T/aar/flat/$(basename "$aar" .aar).zip")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for aar in "$T"/aar/test/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-aar-classes"
done

aapt2 compile --dir src/main/res -o "$T/aar/flat/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${overlays[@]}" -R "$T/aar/flat/app.zip" \
    --java "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -o "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
