#!/usr/bin/env bash
# Stops what start.sh started.
DIR="$(cd "$(dirname "$0")" && pwd)"
for p in "$DIR"/.run/*.pid; do [ -f "$p" ] && kill "$(cat "$p")" 2>/dev/null; rm -f "$p"; done
exit 0
