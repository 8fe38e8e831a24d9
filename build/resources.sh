#!/usr/bin/env bash
# Build step run by the pom (generate-sources): puts each AAR's classes.jar on the class path and makes R
# and the resource package (target/app.ap_, read by Robolectric) with Debian's aapt, from src/main/res and
# the AARs' res/ (each AAR's own R class comes from --extra-packages).
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
for scope in main test; do
    out=$target/classes; [ $scope = test ] && out=$target/test-classes
    mkdir -p "$out"
    for aar in "$target"/aar/$scope/*.aar; do
        [ -f "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
        # Debian's aapt reads <id name=".."/> only in its older form.
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null
    done
done
packages=() resdirs=()
for aar in "$target"/aar/main/*.aar; do
    dir=${aar%.aar}
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/app.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=app.mobile.jobapply
PROPS
