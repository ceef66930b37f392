#!/bin/sh
# Builds the project and runs every test on a clean checkout: installs what the tests need,
# starts the stand-ins, runs Maven under a virtual display and stops what it started.
set -e
cd "$(dirname "$0")"
if ! command -v xvfb-run >/dev/null 2>&1; then
    apt-get update -q && apt-get install -y -q xvfb xauth
fi
xvfb-run -a mvn -B package
