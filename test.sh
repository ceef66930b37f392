#!/bin/sh
# Builds the project and runs every test on a clean checkout: installs what the tests need,
# starts the stand-ins (dynalite for DynamoDB on 127.0.0.1:8123, s3proxy for S3 on
# 127.0.0.1:8124), runs Maven under a virtual display and stops what it started.
set -e
cd "$(dirname "$0")"
if ! command -v xvfb-run >/dev/null 2>&1; then
    apt-get update -q && apt-get install -y -q xvfb xauth
fi
(cd stubs && npm ci --no-audit --no-fund)
mvn -q -B -f stubs/s3proxy/pom.xml dependency:build-classpath -Dmdep.outputFile=target/cp.txt
rm -rf stubs/s3proxy/target/s3
mkdir -p stubs/s3proxy/target/s3/timbradopruebas stubs/s3proxy/target/s3/retencionespruebas

stubs/node_modules/.bin/dynalite --host 127.0.0.1 --port 8123 \
    --createTableMs 0 --deleteTableMs 0 --updateTableMs 0 > stubs/dynalite.log 2>&1 &
DYNALITE=$!
(cd stubs/s3proxy && exec java -cp "$(cat target/cp.txt)" org.gaul.s3proxy.Main \
    --properties s3proxy.properties > target/s3proxy.log 2>&1) &
S3PROXY=$!
trap 'kill $DYNALITE $S3PROXY 2>/dev/null || true' EXIT
for i in $(seq 60); do
    curl -s -o /dev/null http://127.0.0.1:8123 && curl -s -o /dev/null http://127.0.0.1:8124 && break
    sleep 1
done

xvfb-run -a mvn -B package
