// Resolves the Android (AAR) dependency graph the way Gradle does, then hands it to Maven.
//
// Why: AndroidX/Google POMs (written by Gradle) often name an AAR dependency without
// <type>aar</type>, so Maven asks for a .jar that does not exist; they also use exact
// version ranges ([2.6.1]) that clash under Maven's nearest-wins rule. Here we walk the
// graph ourselves with Maven's own resolver (same repositories, same local cache):
//   * highest requested version wins (Gradle semantics), `android.pins` can force one;
//   * the type of a node is taken from its POM <packaging> (aar/jar), not from the edge;
//   * every AAR is unpacked to target/android/aars/<g>/<a>/ and its classes.jar (+ libs/*.jar)
//     is added to the project as a system-scoped dependency (so it is on the compile,
//     test-compile and surefire class paths like any jar);
//   * every plain jar of the graph is added as a normal dependency (no transitive expansion).
// Then Maven re-resolves the project (we reset dependencyArtifacts) before the next mojo.
//
// Inputs (pom properties, one coordinate g:a:v per line):
//   android.dependencies      - roots for compile + runtime
//   android.testDependencies  - roots for tests only
//   android.pins              - forced versions (g:a:v), optional
// Output: target/android/aars.txt  (one line per AAR: g:a:v<TAB>scope<TAB>dir), used by android-res.groovy

import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.model.Dependency
import org.apache.maven.model.Exclusion
import java.util.zip.ZipFile

def t0 = System.currentTimeMillis()
RepositorySystem repoSystem = session.container.lookup(RepositorySystem)
def rss = session.repositorySession
def repos = project.remoteProjectRepositories
def outDir = new File(project.build.directory, 'android')
def aarRoot = new File(outDir, 'aars')
outDir.mkdirs()

def parseList = { String s ->
    (s ?: '').split(/[\s,]+/).findAll { it.trim() && !it.startsWith('#') }.collect { it.trim() }
}
def pins = [:]
parseList(project.properties['android.pins']).each { c -> def p = c.split(':'); pins[p[0] + ':' + p[1]] = p[2] }
// G:A that the pom itself declares: the pom wins, we don't add them again.
def declared = project.dependencies.collect { it.groupId + ':' + it.artifactId } as Set

def cmp = { String a, String b -> new ComparableVersion(a).compareTo(new ComparableVersion(b)) }
// "[1.2.0]", "[1.2.0,1.2.0]", "[1.0,2.0)", "1.2.0" -> a concrete version (lower bound)
def concrete = { String v ->
    if (v == null) return null
    v = v.trim()
    if (v.startsWith('[') || v.startsWith('(')) v = v.substring(1).split(/[,\])]/)[0].trim()
    return v
}

def descCache = [:]
def describe = { String ga, String v ->
    def key = ga + ':' + v
    if (descCache.containsKey(key)) return descCache[key]
    def p = ga.split(':')
    def deps = []
    def constraints = [:]
    boolean failed = false
    String packaging = 'jar'
    try {
        def pomRes = repoSystem.resolveArtifact(rss, new ArtifactRequest(new DefaultArtifact(p[0], p[1], 'pom', v), repos, null))
        def m = (pomRes.artifact.file.text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/)
        if (m.find()) packaging = m.group(1)
        def res = repoSystem.readArtifactDescriptor(rss, new ArtifactDescriptorRequest(new DefaultArtifact(p[0], p[1], 'pom', v), repos, null))
        res.dependencies.each { d ->
            if (d.optional) return
            if (!(d.scope in ['compile', 'runtime', ''])) return
            def a = d.artifact
            def excl = d.exclusions.collect { it.groupId + ':' + it.artifactId } as Set
            deps << [ga: a.groupId + ':' + a.artifactId, v: concrete(a.version), excl: excl]
        }
        // Gradle publishes its version constraints (e.g. "all androidx.lifecycle modules at 2.11.1")
        // as <dependencyManagement>; honour them for modules of the same group that are in the graph.
        res.managedDependencies.each { d ->
            def a = d.artifact
            if (a.groupId == p[0] && a.version) constraints[a.groupId + ':' + a.artifactId] = concrete(a.version)
        }
    } catch (Exception e) {
        log.warn("android-deps: cannot read ${key} (not served?): ${e.message}")
        failed = true
    }
    def r = [packaging: packaging, deps: deps, constraints: constraints, failed: failed]
    descCache[key] = r
    return r
}

// Gradle-like resolution: iterate until the selected versions are stable.
def closure = { List<String> roots, Map<String, String> fixed ->
    def selected = [:]
    roots.each { c -> def p = c.split(':'); selected[p[0] + ':' + p[1]] = pins[p[0] + ':' + p[1]] ?: p[2] }
    for (int round = 0; round < 30; round++) {
        def wanted = [:]
        def queue = new ArrayDeque()
        roots.each { c -> def p = c.split(':'); def ga = p[0] + ':' + p[1]; wanted[ga] = selected[ga]; queue << [ga, [] as Set] }
        def seen = [] as Set
        while (!queue.isEmpty()) {
            def (ga, excl) = queue.poll()
            if (!seen.add(ga)) continue
            def d = describe(ga, selected[ga] ?: wanted[ga])
            d.deps.each { dep ->
                if (excl.contains(dep.ga) || excl.contains(dep.ga.split(':')[0] + ':*')) return
                if (fixed.containsKey(dep.ga)) return
                def v = pins[dep.ga] ?: dep.v
                if (v == null) return
                if (!wanted[dep.ga] || cmp(v, wanted[dep.ga]) > 0) wanted[dep.ga] = v
                queue << [dep.ga, excl + dep.excl]
            }
        }
        // constraints of the selected modules raise versions of modules already in the graph
        seen.each { ga -> describe(ga, selected[ga] ?: wanted[ga]).constraints.each { cga, cv ->
            if (wanted[cga] && !pins[cga] && cmp(cv, wanted[cga]) > 0) wanted[cga] = cv } }
        // versions actually selected this round = highest wanted (but never below a previous pick)
        def next = [:]
        wanted.each { ga, v -> next[ga] = (selected[ga] && cmp(selected[ga], v) > 0) ? selected[ga] : v }
        if (next == selected) return selected
        selected = next
    }
    return selected
}

def mainRoots = parseList(project.properties['android.dependencies'])
def testRoots = parseList(project.properties['android.testDependencies'])
def mainSel = closure(mainRoots, [:])
def testSel = closure(testRoots + mainSel.collect { ga, v -> ga + ':' + v }, [:])
// Robolectric and other test jars may bring AARs (androidx.test:monitor): take them too.
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def ga = a.groupId + ':' + a.artifactId
    if (!testSel[ga] || cmp(a.version, testSel[ga]) > 0) testSel[ga] = a.version
}

def aarLines = []
def unreadable = []
def added = 0
def addDep = { String ga, String v, String scope, String type, File systemPath ->
    def p = ga.split(':')
    def d = new Dependency(groupId: p[0], artifactId: p[1], version: v, scope: scope)
    if (systemPath != null) { d.scope = 'system'; d.systemPath = systemPath.absolutePath; d.classifier = systemPath.name.replaceAll(/\.jar$/, '').replaceAll(/[^A-Za-z0-9]/, '') }
    else d.type = type
    d.addExclusion(new Exclusion(groupId: '*', artifactId: '*'))
    project.dependencies.add(d)
    added++
}

def unpack = { File aar, File dir ->
    def stamp = new File(dir, '.unpacked')
    if (stamp.exists() && stamp.text == aar.absolutePath + ':' + aar.lastModified()) return
    dir.deleteDir(); dir.mkdirs()
    new ZipFile(aar).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dir, e.name)
            if (!f.canonicalPath.startsWith(dir.canonicalPath)) return
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { o -> z.getInputStream(e).withCloseable { i -> o << i } }
        }
    }
    stamp.text = aar.absolutePath + ':' + aar.lastModified()
}

def handle = { String ga, String v, String scope ->
    if (declared.contains(ga)) return
    def p = ga.split(':')
    def d = describe(ga, v)
    if (d.failed) { unreadable << "${ga}:${v}"; return }
    if (d.packaging == 'pom') return
    if (d.packaging == 'aar') {
        def res = repoSystem.resolveArtifact(rss, new ArtifactRequest(new DefaultArtifact(p[0], p[1], 'aar', v), repos, null))
        def dir = new File(aarRoot, p[0] + '/' + p[1])
        unpack(res.artifact.file, dir)
        def jars = []
        if (new File(dir, 'classes.jar').isFile()) jars << new File(dir, 'classes.jar')
        new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { jars << it }
        jars.each { addDep(ga, v, scope, null, it) }
        aarLines << "${ga}:${v}\t${scope}\t${dir.absolutePath}"
    } else {
        addDep(ga, v, scope, 'jar', null)
    }
}

mainSel.each { ga, v -> handle(ga, v, 'compile') }
testSel.each { ga, v -> if (!mainSel.containsKey(ga)) handle(ga, v, 'test') }

if (unreadable) throw new IllegalStateException("android-deps: cannot resolve ${unreadable.join(', ')} " +
        "(version not served, or offline without it in ~/.m2): pin a served version in <android.pins> or change the root")
new File(outDir, 'aars.txt').text = aarLines.join('\n') + '\n'
new File(outDir, 'closure.txt').text = (mainSel.collect { ga, v -> "compile ${ga}:${v}" } +
        testSel.findAll { !mainSel.containsKey(it.key) }.collect { ga, v -> "test ${ga}:${v}" }).sort().join('\n') + '\n'
// make Maven resolve the project again, now with the added dependencies
project.setDependencyArtifacts(null)
log.info("android-deps: ${mainSel.size()} main + ${testSel.size() - mainSel.size()} test-only modules, " +
        "${aarLines.size()} AARs, ${added} class path entries added in ${System.currentTimeMillis() - t0} ms")
