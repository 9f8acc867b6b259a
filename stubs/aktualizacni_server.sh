#!/usr/bin/env bash
# STAND-IN: náhrada aktualizačního serveru md5verifier.example, který tu není k dispozici.
# Připraví složku download/md5shajavaverifier/nova_verze/ s danou novou verzí (soubor MD5SHAJavaVerifier)
# a s update_razitko (dnešní datum, MD5 nové verze, text a odkaz oznámení) a obslouží ji
# serverem python3 -m http.server na portu 80 tohoto počítače. Jméno md5verifier.example se na tento
# počítač nasměruje nastavením JVM -Djdk.net.hosts.file=stubs/hosts (viz README).
# Použití: bash stubs/aktualizacni_server.sh <jar nové verze> [složka serveru]
set -euo pipefail
jar=$1
koren=${2:-$(mktemp -d)}
slozka=$koren/download/md5shajavaverifier/nova_verze
mkdir -p "$slozka"
cp "$jar" "$slozka/MD5SHAJavaVerifier"
printf '%s\n%s\n%s\n%s\n' "$(date +%Y%m%d)" "$(md5sum "$jar" | cut -d' ' -f1)" \
    "Vyšla nová verze MD5 SHA Java Verifier" "http://md5verifier.example/" > "$slozka/update_razitko"
cd "$koren"
exec python3 -m http.server 80 --bind 127.0.0.1
