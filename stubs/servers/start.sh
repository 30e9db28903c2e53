#!/usr/bin/env bash
# Starts the local stand-ins of the app's services on loopback, in the background, and waits
# until they answer: the stub HTTP server (server.js, port 4569), DynamoDB (dynalite, 4567) and
# S3 (s3rver, 4568), on which aws-setup.js then creates the tables and the bucket.
# Usage: stubs/servers/start.sh   (stop: stubs/servers/stop.sh)
set -euo pipefail
DIR="$(cd "$(dirname "$0")" && pwd)"
RUN="$DIR/.run"; mkdir -p "$RUN"
[ "$DIR/node_modules/.package-lock.json" -nt "$DIR/package.json" ] || (cd "$DIR" && npm install --no-audit --no-fund --no-package-lock --silent)
start() { # name, port, command...
  local name=$1 port=$2; shift 2
  if ! (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null; then
    nohup "$@" > "$RUN/$name.log" 2>&1 & echo $! > "$RUN/$name.pid"
  fi
  for _ in $(seq 1 100); do (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && return 0; sleep 0.2; done
  echo "$name did not start:"; cat "$RUN/$name.log"; return 1
}
start http 4569 node "$DIR/server.js" 4569
start dynamodb 4567 node "$DIR/node_modules/dynalite/cli.js" --host 127.0.0.1 --port 4567 --createTableMs 0
start s3 4568 node "$DIR/s3.js" 4568 "$RUN/s3"
node "$DIR/aws-setup.js"
echo "stub services up"
