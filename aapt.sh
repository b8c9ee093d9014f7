# Unpacks the AARs that Maven copied to target/aar; aapt makes the R classes and the resource apk.
set -e
cd target/aar
for a in *.aar; do
	d=${a%.aar}
	rm -rf "$d"
	unzip -q "$a" -d "$d"
	unzip -q -o "$d/classes.jar" -d ../classes
	if [ -d "$d/res" ]; then
		res="$res -S aar/$d/res"
		pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
	fi
done
cd ..
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk
