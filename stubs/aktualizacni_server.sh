#!/usr/bin/env bash
# STAND-IN: náhrada aktualizačního serveru md5verifier.example, který tu není k dispozici.
# Připraví složku web/download/md5shajavaverifier/nova_verze/ s danou novou verzí (soubor MD5SHAJavaVerifier)
# a s update_razitko (dnešní datum, MD5 nové verze, text a odkaz oznámení) a obslouží ji přes HTTPS
# (python3 http.server s TLS) na portu 443 tohoto počítače. Certifikát pro md5verifier.example si vytvoří
# do složky tls/ (i s úložištěm důvěryhodných certifikátů pro JVM duveryhodne.p12, heslo md5verifier).
# Jméno md5verifier.example se na tento počítač nasměruje nastavením JVM -Djdk.net.hosts.file=stubs/hosts (viz README).
# Použití: bash stubs/aktualizacni_server.sh <jar nové verze> [složka serveru]
set -euo pipefail
jar=$1
koren=${2:-$(mktemp -d)}
slozka=$koren/web/download/md5shajavaverifier/nova_verze
mkdir -p "$slozka" "$koren/tls"
cp "$jar" "$slozka/MD5SHAJavaVerifier"
printf '%s\n%s\n%s\n%s\n' "$(date +%Y%m%d)" "$(md5sum "$jar" | cut -d' ' -f1)" \
    "Vyšla nová verze MD5 SHA Java Verifier" "http://md5verifier.example/" > "$slozka/update_razitko"
openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=md5verifier.example \
    -addext subjectAltName=DNS:md5verifier.example -keyout "$koren/tls/klic.pem" -out "$koren/tls/certifikat.pem" 2> /dev/null
rm -f "$koren/tls/duveryhodne.p12"
keytool -importcert -noprompt -alias md5verifier -file "$koren/tls/certifikat.pem" \
    -keystore "$koren/tls/duveryhodne.p12" -storepass md5verifier > /dev/null
cd "$koren/web"
exec python3 -c 'import http.server, ssl, sys
server = http.server.ThreadingHTTPServer(("127.0.0.1", 443), http.server.SimpleHTTPRequestHandler)
kontext = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
kontext.load_cert_chain(sys.argv[1], sys.argv[2])
server.socket = kontext.wrap_socket(server.socket, server_side=True)
server.serve_forever()' "$koren/tls/certifikat.pem" "$koren/tls/klic.pem"
