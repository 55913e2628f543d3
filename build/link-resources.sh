#!/usr/bin/env bash
# Run by pom.xml before compiling: unpacks the AARs that Maven copied, puts their classes on the
# class paths and links the app's and their resources with Debian's aapt into R classes and the
# resource apk that Robolectric loads.
set -euo pipefail
t=target
res=(-S src/main/res)
packages=()
for kind in aar test-aar; do
  classes=$t/classes
  [ $kind = test-aar ] && classes=$t/test-classes
  mkdir -p $classes
  for aar in $t/$kind/*.aar; do
    # test-aar holds the main AARs too: only the test-only ones are unpacked from it.
    [ $kind = test-aar ] && [ -f $t/aar/$(basename "$aar") ] && continue
    dir=$t/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $classes
    done
    [ $kind = test-aar ] && continue
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      # aapt 1 reads no short <id name="x"/> in values.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
