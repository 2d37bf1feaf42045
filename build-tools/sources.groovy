// Run by gmavenplus in 'initialize', after aar-aapt.groovy. Files still left out of the build are the
// <excludes> of maven-compiler-plugin's java-compile execution (ant patterns relative to src/main/java):
// javac reads them itself; for kotlinc (which takes files and folders, but no excludes) this script sets the
// project's compile source roots to the folders and files of src/main/java that no pattern matches, plus the
// stand-ins' source roots under stubs/ (every folder there except the test-only server).
File src = new File(project.basedir, 'src/main/java')
def javac = project.build.plugins.find { it.artifactId == 'maven-compiler-plugin' }
def exec = javac?.executions?.find { it.id == 'java-compile' }
def patterns = exec?.configuration?.getChild('excludes')?.children?.collect { it.value.trim() } ?: []
def regexes = patterns.collect { String p ->
    ~('^' + p.split(/\*\*/, -1).collect { it.split(/\*/, -1).collect { java.util.regex.Pattern.quote(it) }.join('[^/]*') }.join('.*') + '$')
}
def leftOut = { String rel -> regexes.any { rel ==~ it } }
def anyLeftOutBelow
anyLeftOutBelow = { File d, String rel ->
    d.listFiles().any { it.directory ? anyLeftOutBelow(it, rel + it.name + '/') : leftOut(rel + it.name) }
}
def roots = []
def walk
walk = { File d, String rel ->
    if (!anyLeftOutBelow(d, rel)) { roots << d.path; return }
    d.listFiles().sort().each { f ->
        if (f.directory) walk(f, rel + f.name + '/')
        else if (!leftOut(rel + f.name)) roots << f.path
    }
}
walk(src, '')
File stubs = new File(project.basedir, 'stubs')
if (stubs.directory) stubs.listFiles().sort().each { if (it.directory && it.name != 'server') roots << it.path }
def others = project.compileSourceRoots.findAll { !it.startsWith(src.path) }
project.compileSourceRoots.clear()
(roots + others).unique().each { project.addCompileSourceRoot(it) }
log.info("sources: ${patterns.size()} patterns left out, ${roots.size()} Kotlin source roots")
