// Android resources without the Android SDK: Debian's aapt (v1) + framework-res.apk (API 29).
//
//  1. copies res/ of the app and of every AAR (target/android/aars.txt, written by android-deps.groovy)
//     to target/android/res/NNN-name/, dropping what aapt cannot link against API 29:
//       - attributes android:X that API 29 does not have (android:lStar, ...) in declare-styleable,
//         in style items and as XML attributes;
//       - values and files that reference framework resources API 29 does not have;
//       - resource directories qualified for API 30+ (-v30, -v31, ...) that contain such references
//     every dropped item is listed in target/android/filtered.txt;
//  2. runs aapt once: merged resources -> target/android/resources.ap_ + R.txt;
//  3. writes R.java for the app package (all symbols) and for every library package (the symbols
//     of its own R.txt, with the app's values), putting back the styleable entries of dropped
//     android:X attributes with their real ids (read from android-all), so library code such as
//     R.styleable.ColorStateListItem_android_lStar still links;
//  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
// Skips 1-3 when nothing changed since the last run.

import groovy.transform.Field
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Element
import org.w3c.dom.Node
import java.security.MessageDigest

def t0 = System.currentTimeMillis()
def base = project.basedir
def out = new File(project.build.directory, 'android')
def aapt = project.properties['android.aapt'] ?: 'aapt'
def frameworkApk = new File(project.properties['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk')
def manifest = new File(base, project.properties['android.manifest'] ?: 'src/main/AndroidManifest.xml')
def appRes = new File(base, project.properties['android.res'] ?: 'src/main/res')
def appPackage = project.properties['android.package']
def rOut = new File(out, 'r-src')          // R.java sources (for reading; compiled into r.jar)
def rJar = new File(out, 'r.jar')
def minSdk = project.properties['android.minSdk'] ?: '21'
// true (default, like AGP 8): a library's R has only the symbols of its own R.txt;
// false: every library R gets every symbol (old transitive R classes) - set it if code uses e.g.
// com.google.android.material.R.attr.colorPrimary (an appcompat attr) and does not compile.
boolean nonTransitiveR = (System.getProperty('android.nonTransitiveR') ?: project.properties['android.nonTransitiveR'] ?: 'true') == 'true'
def targetSdk = project.properties['android.targetSdk'] ?: '35'
if (!frameworkApk.isFile()) throw new IllegalStateException("missing ${frameworkApk}: run build/install-tools.sh (apt-get install aapt android-framework-res)")

// The R classes go on the class path as a jar (like AGP's R.jar) instead of being compiled with the
// app sources: kotlinc, kapt and javac then don't re-parse megabytes of R.java on every build.
def addRJar = {
    def d = new org.apache.maven.model.Dependency(groupId: appPackage, artifactId: 'android-r', version: '0',
            scope: 'system', systemPath: rJar.absolutePath)
    project.dependencies.add(d)
    project.setDependencyArtifacts(null)   // make Maven resolve again before the next mojo
}

// ---------- inputs and up-to-date check ----------
def aars = new File(out, 'aars.txt').readLines().findAll { it.trim() }.collect { l ->
    def p = l.split('\t'); [coord: p[0], scope: p[1], dir: new File(p[2])]
}
def md = MessageDigest.getInstance('SHA-256')
def feed = { String s -> md.update(s.getBytes('UTF-8')) }
feed(new File(out, 'aars.txt').text); feed(appPackage); feed(project.properties['android.extraRPackages'] ?: ''); feed(minSdk + targetSdk + nonTransitiveR)
[manifest, new File(base, 'build/android-res.groovy')].each { feed(it.absolutePath + it.lastModified()) }
if (appRes.isDirectory()) appRes.eachFileRecurse { f -> feed(f.path + ':' + f.lastModified() + ':' + f.length()) }
def stamp = md.digest().encodeHex().toString()
def stampFile = new File(out, 'res.stamp')
def apk = new File(out, 'resources.ap_')
boolean upToDate = stampFile.isFile() && stampFile.text == stamp && apk.isFile() && rJar.isFile()

// ---------- test_config.properties (always) ----------
def writeTestConfig = {
    def tc = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
    tc.parentFile.mkdirs()
    def esc = { File f -> f.absolutePath.replace('\\', '/') }
    tc.text = "android_merged_manifest=${esc(manifest)}\nandroid_resource_apk=${esc(apk)}\nandroid_custom_package=${appPackage}\n"
}
if (upToDate) {
    writeTestConfig()
    addRJar()
    log.info("android-res: up to date (${System.currentTimeMillis() - t0} ms)")
    return
}

// ---------- what API 29's framework has ----------
def fw = [:].withDefault { [] as Set }     // type -> public names
def dump = [aapt, 'dump', 'resources', frameworkApk.absolutePath].execute()
def dumpText = new StringBuilder()
dump.consumeProcessOutput(dumpText, new StringBuilder()); dump.waitFor()
(dumpText =~ /spec resource 0x01[0-9a-f]{6} android:([a-z\-]+)\/([^:\s]+): flags=0x([0-9a-f]{8})/).each { m ->
    if ((Long.parseLong(m[3], 16) & 0x40000000L) != 0) fw[m[1]] << m[2]    // public only
}
def knownRef = { String type, String name ->
    type = type.replaceAll(/-.*/, '')   // e.g. "drawable"
    return fw[type].contains(name) || fw[type].contains(name.replace('.', '_'))
}
// @android:type/name, ?android:attr/name, ?android:name
def refPattern = ~/(?:@\*?android:([a-z]+)\/([A-Za-z0-9_.]+))|(?:\?android:(?:attr\/)?([A-Za-z0-9_.]+))/
def badRefs = { String text ->
    def bad = []
    if (text == null || !text.contains('android:')) return bad
    def m = refPattern.matcher(text)
    while (m.find()) {
        if (m.group(1) != null) { if (!knownRef(m.group(1), m.group(2))) bad << "@android:${m.group(1)}/${m.group(2)}" }
        else if (!fw['attr'].contains(m.group(3))) bad << "?android:attr/${m.group(3)}"
    }
    bad
}
def apiOf = { String dirName -> def m = (dirName =~ /-v(\d+)(?:-|$)/); m.find() ? (m.group(1) as int) : 0 }

// ---------- copy + filter ----------
def filtered = []                          // report lines
def restore = [:].withDefault { [] as LinkedHashSet }   // styleable -> android attrs dropped
def resRoot = new File(out, 'res')
resRoot.deleteDir(); resRoot.mkdirs()
def dbf = DocumentBuilderFactory.newInstance(); dbf.namespaceAware = true
def tf = TransformerFactory.newInstance()
def ANDROID_NS = 'http://schemas.android.com/apk/res/android'

// AAPT2-only <macro> resources: collect them (from every res dir) and substitute @macro/name textually
def macros = [:]
def collectMacros = { File res ->
    res.eachDir { dir ->
        if (!dir.name.startsWith('values')) return
        dir.eachFile { f ->
            if (!f.name.endsWith('.xml')) return
            def t = f.getText('UTF-8')
            if (!t.contains('<macro')) return
            (t =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
        }
    }
}
def expandMacros = { String t ->
    for (int i = 0; i < 10 && t.contains('@macro/'); i++)
        t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> def v = macros[n]; if (v == null) throw new IllegalStateException("unknown macro " + n); java.util.regex.Matcher.quoteReplacement(v) }
    t
}
def parseText = { File f ->
    def t = f.getText('UTF-8')
    boolean expanded = false
    if (t.contains('@macro/')) { t = expandMacros(t); expanded = true }
    [dbf.newDocumentBuilder().parse(new org.xml.sax.InputSource(new StringReader(t))), expanded]
}

def writeXml = { org.w3c.dom.Document doc, File f ->
    def t = tf.newTransformer()
    t.setOutputProperty('encoding', 'utf-8')
    f.withOutputStream { o -> t.transform(new DOMSource(doc), new StreamResult(o)) }
}
def elements = { Node n -> def l = []; def c = n.childNodes; for (int i = 0; i < c.length; i++) if (c.item(i) instanceof Element) l << c.item(i); l }
def allElements = { Element root -> def l = [root]; def nl = root.getElementsByTagName('*'); for (int i = 0; i < nl.length; i++) l << nl.item(i); l }

def filterValues = { File src, File dst, String where ->
    def (doc, boolean changed) = parseText(src)
    elements(doc.documentElement).each { Element res ->
        def name = res.getAttribute('name')
        if (res.tagName == 'macro') { res.parentNode.removeChild(res); changed = true; return }
        if (res.tagName == 'id') {            // AAPT2 shorthand <id name=".."/> -> <item type="id" name=".."/>
            def item = doc.createElement('item'); item.setAttribute('type', 'id'); item.setAttribute('name', name)
            res.parentNode.replaceChild(item, res); changed = true; return
        }
        // AAPT2 accepts a fraction ("30%") in <dimen>; aapt v1 wants <item type="dimen" format="fraction">
        if ((res.tagName == 'dimen' || (res.tagName == 'item' && res.getAttribute('type') == 'dimen')) && res.textContent.trim().endsWith('%')) {
            def item = doc.createElement('item'); item.setAttribute('type', 'dimen'); item.setAttribute('name', name)
            item.setAttribute('format', 'fraction'); item.textContent = res.textContent.trim()
            res.parentNode.replaceChild(item, res); changed = true; return
        }
        if (res.tagName == 'declare-styleable') {
            elements(res).each { Element a ->
                def an = a.getAttribute('name')
                // aapt v1 refuses to re-declare a framework attr with a format inside a styleable
                if (an.startsWith('android:') && (a.hasAttribute('format') || a.hasChildNodes())) {
                    a.removeAttribute('format'); while (a.firstChild) a.removeChild(a.firstChild); changed = true
                }
                if (an.startsWith('android:') && !fw['attr'].contains(an.substring(8))) {
                    res.removeChild(a); changed = true
                    restore[name] << an.substring(8)
                    filtered << "${where}: declare-styleable ${name}: ${an} (restored in R)"
                }
            }
            return
        }
        if (res.tagName == 'style') {
            def parent = res.getAttribute('parent')
            if (badRefs(parent)) { res.parentNode.removeChild(res); changed = true; filtered << "${where}: style ${name}: parent ${parent}"; return }
            elements(res).each { Element item ->
                def iname = item.getAttribute('name')
                def bad = (iname.startsWith('android:') && !fw['attr'].contains(iname.substring(8))) ? [iname] : badRefs(item.textContent)
                if (bad) { res.removeChild(item); changed = true; filtered << "${where}: style ${name}: item ${iname} (${bad.join(' ')})" }
            }
            return
        }
        // any other value: drop it if it references a framework resource API 29 lacks
        def bad = badRefs(res.textContent) + (res.hasAttribute('parent') ? badRefs(res.getAttribute('parent')) : [])
        if (bad) { res.parentNode.removeChild(res); changed = true; filtered << "${where}: ${res.tagName} ${name} (${bad.join(' ')})" }
    }
    if (changed) writeXml(doc, dst) else dst.bytes = src.bytes
}

def filterXmlFile = { File src, File dst, String where, int api ->
    def doc
    boolean changed
    try { (doc, changed) = parseText(src) } catch (Exception e) { dst.bytes = src.bytes; return }
    boolean dropFile = false
    allElements(doc.documentElement).each { Element e ->
        def attrs = e.attributes
        def toRemove = []
        for (int i = 0; i < attrs.length; i++) {
            def a = attrs.item(i)
            // AAPT2 resolves @id/x against ids declared anywhere; aapt v1 needs @+id/x if x is not declared yet
            if (a.value.startsWith('@id/')) { a.value = '@+id/' + a.value.substring(4); changed = true }
            if (a.namespaceURI == ANDROID_NS && !fw['attr'].contains(a.localName)) toRemove << [a, "android:${a.localName}"]
            else if (badRefs(a.value)) { if (api >= 30) dropFile = true; else toRemove << [a, "${a.name}=${a.value}"] }
        }
        toRemove.each { a, why -> e.removeAttributeNode(a); changed = true; filtered << "${where}: <${e.tagName}> ${why}" }
    }
    if (dropFile) { filtered << "${where}: file dropped (API ${api} qualifier, references framework resources newer than API 29)"; return }
    if (changed) writeXml(doc, dst) else dst.bytes = src.bytes
}

def copyRes = { File srcRes, File dstRes, String label ->
    srcRes.eachDir { dir ->
        int api = apiOf(dir.name)
        def dstDir = new File(dstRes, dir.name); dstDir.mkdirs()
        dir.eachFile { f ->
            if (f.isDirectory()) return
            def where = "${label}/${dir.name}/${f.name}"
            def dst = new File(dstDir, f.name)
            if (dir.name.startsWith('values')) filterValues(f, dst, where)
            else if (f.name.endsWith('.xml')) filterXmlFile(f, dst, where, api)
            else dst.bytes = f.bytes
        }
    }
}

def resDirs = []
def libs = []   // [package, R.txt]
int idx = 0
def addRes = { File res, String label ->
    def d = new File(resRoot, String.format('%03d-%s', idx++, label))
    copyRes(res, d, label); resDirs << d
}
if (appRes.isDirectory()) collectMacros(appRes)
aars.each { a -> def r = new File(a.dir, 'res'); if (r.isDirectory()) collectMacros(r) }
if (appRes.isDirectory()) addRes(appRes, 'app')
aars.each { a ->
    def m = new File(a.dir, 'AndroidManifest.xml')
    def pkg = m.isFile() ? ((m.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }) : null
    def label = a.coord.split(':')[1]
    def res = new File(a.dir, 'res')
    if (res.isDirectory() && res.list().length > 0) addRes(res, label)
    def rtxt = new File(a.dir, 'R.txt')
    if (pkg && rtxt.isFile() && rtxt.length() > 0 && pkg != appPackage) libs << [pkg, rtxt]
}
// ---------- second pass: what we dropped may leave dangling references in API 30+ directories ----------
// (e.g. values-v31 colors pointing at color-v31 files that referenced @android:color/system_*); drop those too.
def fileTypes = ['drawable', 'color', 'layout', 'anim', 'animator', 'interpolator', 'xml', 'font', 'raw', 'menu', 'mipmap', 'transition', 'navigation']
def valueType = { Element e -> e.tagName == 'item' ? e.getAttribute('type') : (e.tagName in ['string-array', 'integer-array', 'array'] ? 'array' : (e.tagName == 'declare-styleable' ? 'styleable' : e.tagName)) }
def localRef = ~/(?<![\w:])@\+?([a-z]+)\/([A-Za-z0-9_.]+)/
for (int pass = 0; pass < 5; pass++) {
    def defined = [] as Set
    resDirs.each { rd -> rd.eachDir { dir ->
        def type = dir.name.split('-')[0]
        dir.eachFile { f ->
            if (type == 'values') {
                def doc = dbf.newDocumentBuilder().parse(f)
                elements(doc.documentElement).each { Element e ->
                    defined << valueType(e) + '/' + e.getAttribute('name')
                    if (e.tagName == 'declare-styleable') elements(e).each { a -> defined << 'attr/' + a.getAttribute('name') }
                    if (e.tagName == 'style') defined << 'style/' + e.getAttribute('name')
                }
            } else defined << type + '/' + f.name.replaceAll(/\..*$/, '')
            (f.getText('UTF-8') =~ /@\+id\/([A-Za-z0-9_.]+)/).each { m -> defined << 'id/' + m[1] }
        }
    } }
    // implicit parents of dotted style names
    defined.findAll { it.startsWith('style/') }.each { st -> def n = st; while (n.lastIndexOf('.') > 6) { n = n.substring(0, n.lastIndexOf('.')); } }
    def dangling = { String text ->
        def bad = []
        if (text == null || !text.contains('@')) return bad
        def m = localRef.matcher(text)
        while (m.find()) {
            def t = m.group(1); def n = m.group(2)
            if (t == 'android' || t == 'null' || t == 'empty') continue
            if (!defined.contains(t + '/' + n) && !defined.contains(t + '/' + n.replace('.', '_'))) bad << "@${t}/${n}"
        }
        bad
    }
    int dropped = 0
    resDirs.each { rd -> rd.eachDir { dir ->
        if (apiOf(dir.name) < 30) return
        def type = dir.name.split('-')[0]
        dir.eachFile { f ->
            def where = rd.name.replaceFirst(/^\d+-/, '') + '/' + dir.name + '/' + f.name
            if (type == 'values') {
                def doc = dbf.newDocumentBuilder().parse(f)
                boolean ch = false
                elements(doc.documentElement).each { Element e ->
                    def bad = dangling(e.textContent) + (e.hasAttribute('parent') ? dangling('@style/' + e.getAttribute('parent').replaceFirst(/^@style\//, '')) : [])
                    if (bad) { e.parentNode.removeChild(e); ch = true; dropped++; filtered << "${where}: ${e.tagName} ${e.getAttribute('name')} dropped (dangling ${bad.join(' ')})" }
                }
                if (ch) writeXml(doc, f)
            } else if (f.name.endsWith('.xml')) {
                def bad = dangling(f.getText('UTF-8'))
                if (bad) { f.delete(); dropped++; filtered << "${where}: file dropped (dangling ${bad.join(' ')})" }
            }
        }
    } }
    if (dropped == 0) break
}
new File(out, 'filtered.txt').text = filtered.join('\n') + '\n'

// ---------- aapt ----------
def symDir = new File(out, 'symbols'); symDir.deleteDir(); symDir.mkdirs()
def aaptJ = new File(out, 'aapt-r'); aaptJ.deleteDir(); aaptJ.mkdirs()
def cmd = [aapt, 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '--min-sdk-version', minSdk, '--target-sdk-version', targetSdk,
           '-M', manifest.absolutePath, '-I', frameworkApk.absolutePath,
           '-F', apk.absolutePath, '-J', aaptJ.absolutePath, '--output-text-symbols', symDir.absolutePath]
resDirs.each { cmd += ['-S', it.absolutePath] }
def proc = cmd.execute()
def so = new StringBuilder(), se = new StringBuilder()
proc.consumeProcessOutput(so, se)
int rc = proc.waitFor()
new File(out, 'aapt.log').text = cmd.join(' ') + '\n' + so + se
if (rc != 0) {
    log.error(se.toString().readLines().take(60).join('\n'))
    throw new IllegalStateException("aapt failed (${rc}); see ${new File(out, 'aapt.log')}")
}

// ---------- symbols ----------
// R.txt lines: "int attr foo 0x7f010000" / "int[] styleable Foo { 0x.., 0x.. }" / "int styleable Foo_bar 0"
def syms = new LinkedHashMap()     // "type name" -> [kind, value]
new File(symDir, 'R.txt').eachLine { l ->
    def m = (l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/)
    if (m.find()) syms["${m.group(2)} ${m.group(3)}".toString()] = [m.group(1), m.group(4).trim()]
}
// put dropped android:X entries back into their styleables, with the real ids of android-all
def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }?.file
def restored = 0
if (restore && androidAll) {
    def cl = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null)
    def attrClass = Class.forName('android.R$attr', false, cl)
    restore.each { styleable, names ->
        def arr = syms["styleable ${styleable}".toString()]
        if (!arr) return
        def ids = arr[1].replaceAll(/[{}\s]/, '').split(',').findAll { it }
        names.each { n ->
            def key = "styleable ${styleable}_android_${n}".toString()
            if (syms.containsKey(key)) return
            def f = attrClass.fields.find { it.name == n }
            if (!f) { log.warn("android-res: android:${n} unknown in android-all too"); return }
            ids << String.format('0x%08x', f.getInt(null))
            syms[key] = ['int', String.valueOf(ids.size() - 1)]
            restored++
        }
        arr[1] = '{ ' + ids.join(', ') + ' }'
    }
}

def writeR = { String pkg, Collection<String> keys, Map missing ->
    def byType = new TreeMap()
    keys.each { k -> def (type, name) = k.split(' '); byType.computeIfAbsent(type) { [] } << k }
    def sb = new StringBuilder("/* Generated by build/android-res.groovy. Do not edit. */\npackage ${pkg};\n\npublic final class R {\n  private R() {}\n")
    byType.each { type, ks ->
        sb << "  public static final class ${type} {\n    private ${type}() {}\n"
        ks.each { k ->
            def name = k.split(' ')[1]
            def s = syms[k]
            if (s == null) { missing[k] = true; s = k.startsWith('styleable ') && !k.contains('_') ? ['int[]', '{ }'] : ['int', '0'] }
            if (s[0] == 'int[]') sb << "    public static final int[] ${name} = ${s[1].replace('{', '{').replace('}', '}')};\n"
            else sb << "    public static final int ${name} = ${s[1]};\n"
        }
        sb << "  }\n"
    }
    sb << "}\n"
    def f = new File(rOut, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    def text = sb.toString()
    if (!f.isFile() || f.text != text) f.text = text
}
def keep = [] as Set
rOut.deleteDir()
writeR(appPackage, syms.keySet(), [:]); keep << appPackage
// the app's code imports R from several packages of one namespace: each gets the app's R
(project.properties['android.extraRPackages'] ?: '').split(/[\s,]+/).findAll { it }.each { pkg ->
    if (keep.add(pkg)) writeR(pkg, syms.keySet(), [:])
}
def missing = [:]
libs.each { pkg, rtxt ->
    if (keep.contains(pkg)) return
    def ks = new LinkedHashSet()
    if (nonTransitiveR) rtxt.eachLine { l -> def m = (l =~ /^int(?:\[\])? (\w+) (\w+) /); if (m.find()) ks << "${m.group(1)} ${m.group(2)}".toString() }
    else ks.addAll(syms.keySet())
    writeR(pkg, ks, missing); keep << pkg
}
if (missing) {
    new File(out, 'missing-symbols.txt').text = missing.keySet().join('\n') + '\n'
    log.warn("android-res: ${missing.size()} symbols of library R.txt files have no resource (value 0): dropped for API 29, " +
            "or stale entries of old AARs' R.txt; see target/android/missing-symbols.txt")
}
// compile the R sources into r.jar, in this JVM
def rClasses = new File(out, 'r-classes'); rClasses.deleteDir(); rClasses.mkdirs()
def javac = javax.tools.ToolProvider.systemJavaCompiler
def rSources = []; rOut.eachFileRecurse { if (it.name.endsWith('.java')) rSources << it.absolutePath }
int jrc = javac.run(null, null, System.err, *(['--release', '17', '-nowarn', '-encoding', 'UTF-8', '-d', rClasses.absolutePath] + rSources))
if (jrc != 0) throw new IllegalStateException('javac failed on generated R classes')
rJar.delete()
new java.util.zip.ZipOutputStream(new FileOutputStream(rJar)).withCloseable { zos ->
    rClasses.eachFileRecurse { f ->
        if (f.isDirectory()) return
        zos.putNextEntry(new java.util.zip.ZipEntry(rClasses.toPath().relativize(f.toPath()).toString().replace('\\', '/')))
        zos << f.bytes
        zos.closeEntry()
    }
}
// constants of the app R are inlined by javac/kotlinc: force a full recompile of the app when R changed
new File(project.build.directory, 'maven-status').deleteDir()
writeTestConfig()
addRJar()
stampFile.text = stamp
log.info("android-res: ${resDirs.size()} res dirs, ${filtered.size()} items filtered for API 29, ${restored} styleable entries restored, " +
        "${keep.size()} R classes, ${System.currentTimeMillis() - t0} ms")
