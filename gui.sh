#!/bin/sh
# Starts the UDMS tools GUI: the Eclipse workbench that `mvn package` assembles in target/eclipse,
# with this folder as working directory. Without a display it runs on an Xvfb display :99.
cd "$(dirname "$0")" || exit 1
[ -d target/eclipse/plugins ] || mvn -B -q package -DskipTests || exit 1
mkdir -p _TMP_FILE
XVFB=
if [ -z "$DISPLAY" ]; then
	export DISPLAY=:99
	Xvfb :99 -screen 0 1600x1000x24 -nolisten tcp >/dev/null 2>&1 &
	XVFB=$!
	sleep 1
fi
NO_AT_BRIDGE=1 java -jar target/eclipse/plugins/org.eclipse.equinox.launcher-*.jar \
	-data "$PWD/target/eclipse/workspace" -consoleLog "$@"
rc=$?
[ -z "$XVFB" ] || kill $XVFB
exit $rc
