#!/usr/bin/env bash
# Starts the local stand-ins of the app's services on loopback, in the background, and waits
# until they answer: the stub HTTP server (server.js, port 4569). Later parts add theirs here.
# Usage: stubs/servers/start.sh   (stop: stubs/servers/stop.sh)
set -euo pipefail
DIR="$(cd "$(dirname "$0")" && pwd)"
RUN="$DIR/.run"; mkdir -p "$RUN"
# (Re)install the npm packages when package.json is newer than the last install.
if [ ! -f "$DIR/node_modules/.installed" ] || [ "$DIR/package.json" -nt "$DIR/node_modules/.installed" ]; then
  (cd "$DIR" && npm install --no-audit --no-fund --silent && touch node_modules/.installed)
fi
start() { # name, port, command...
  local name=$1 port=$2; shift 2
  if ! (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null; then
    nohup "$@" > "$RUN/$name.log" 2>&1 & echo $! > "$RUN/$name.pid"
  fi
  for _ in $(seq 1 100); do (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && return 0; sleep 0.2; done
  echo "$name did not start:"; cat "$RUN/$name.log"; return 1
}
start http 4569 node "$DIR/server.js" 4569
echo "stub services up"
