#!/usr/bin/env bash
# One-time machine setup for the Android-under-Maven build (Debian 12, as root).
# Everything else (Maven plugins, AARs, Robolectric's android-all) comes from the Maven registry.
set -euo pipefail
need=()
command -v aapt >/dev/null 2>&1 || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v mvn >/dev/null 2>&1 || need+=(maven)
if [ ${#need[@]} -gt 0 ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq "${need[@]}"
fi
aapt version
