#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom in generate-sources:
# unpacks each AAR, puts its classes on the class paths (target/classes), links the app's resources
# with the AARs' ones through Debian's aapt (R.java for the app and every library package, and
# target/resources.ap_ for Robolectric), and builds the glob-lib stand-in from stubs/.
# Arguments: framework-res.apk, java.home, then the AAR files.
set -euo pipefail
framework=$1 javahome=$2
shift 2
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r target/native
packages=()
res=(-S src/main/res)
for aar in "$@"; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    # aapt 1 reads no <id name=.../> (aapt2 syntax)
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${assets[@]}" \
    "${res[@]}" -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
gcc -shared -fPIC -O2 -I"$javahome/include" -I"$javahome/include/linux" \
    -o target/native/libglob-lib.so stubs/glob-lib/glob-lib.c
