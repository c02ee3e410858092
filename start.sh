#!/usr/bin/env bash
# Builds the game, starts the game server stand-in on loopback and the game on the desktop pointed
# at it. Without a display it runs under xvfb-run (Xvfb and Mesa from Debian's packages).
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8765}
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath -Dmdep.includeScope=runtime
CP="target/classes:$(cat target/classpath)"
java -cp "$CP" com.cyralix.blackmakerx.stub.GameServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
GAME=(java -Dserver.url="http://127.0.0.1:$PORT/" -cp "$CP" com.cyralix.blackmakerx.DesktopLauncher)
if [ -z "${DISPLAY:-}" ]; then
  if ! command -v xvfb-run >/dev/null || ! ls /usr/lib/*/dri/swrast_dri.so >/dev/null 2>&1; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq xvfb xauth libgl1-mesa-dri libglx-mesa0 >/dev/null
  fi
  xvfb-run -a -s "-screen 0 1280x1024x24" "${GAME[@]}"
else
  "${GAME[@]}"
fi
