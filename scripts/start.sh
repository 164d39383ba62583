#!/usr/bin/env bash
# Starts the app: builds it, runs the backend stand-in (stubs/backend), launches the launcher
# activity under Robolectric and prints what the screen shows (texts, and a PNG of the window).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile
mvn -q exec:exec -Dexec.classpathScope=test -Dexec.executable=java \
  -Dexec.args="-Drobolectric.usePreinstrumentedJars=false -cp %classpath ie.obvotra.insight.StartApp"
